package app.history;

/**
 * One row of the history table: a scanned (status 0) or created (status 1) code.
 */
public class BarcodeHistoryItem {
    private int id;
    private final byte[] image;
    private final String format;
    private final String type;
    private final String origin;
    private final String date;
    private final String rawData;
    private final String data;
    private final int status;
    private int favorite;

    public BarcodeHistoryItem(int id, byte[] image, String format, String type, String origin, String date, String rawData, String data, int status, int favorite) {
        this.id = id;
        this.image = image;
        this.format = format;
        this.type = type;
        this.origin = origin;
        this.date = date;
        this.rawData = rawData;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getImage() {
        return image;
    }

    public String getFormat() {
        return format;
    }

    public String getType() {
        return type;
    }

    public String getOrigin() {
        return origin;
    }

    /** When the code was made or scanned, as "dd-MM-yyyy HH:mm". */
    public String getDate() {
        return date;
    }

    /** The code's payload as encoded. */
    public String getRawData() {
        return rawData;
    }

    /** The readable text shown in the list. */
    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
