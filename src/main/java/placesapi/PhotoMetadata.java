package placesapi;

/**
 * The metadata of a place's photo.
 */
public interface PhotoMetadata {
}
