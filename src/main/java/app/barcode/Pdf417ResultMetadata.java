/*
 * Value holder for PDF417 segment metadata in which setLastSegment is the only setter that stores
 * anything; the other setters have empty bodies, so callers can fill in every field but read back
 * only getLastSegment.
 */
package app.barcode;

/**
 * Extra metadata attached to a decoded PDF417 result; only the last-segment flag is kept.
 */
public final class Pdf417ResultMetadata {
    /**
     * Starts false, so a result never given setLastSegment reports that it is not the last
     * segment.
     */
    private boolean lastSegment;

    public boolean getLastSegment() {
        return lastSegment;
    }

    public void setSegmentIndex(int segmentIndex) {
    }

    public void setFileId(String fileId) {
    }

    public void setLastSegment(boolean last) {
        lastSegment = last;
    }

    public void setSegmentCount(int segmentCount) {
    }

    public void setSender(String sender) {
    }

    public void setAddressee(String addressee) {
    }

    public void setFileName(String fileName) {
    }

    public void setFileSize(long fileSize) {
    }

    public void setChecksum(int checksum) {
    }

    public void setTimestamp(long timestamp) {
    }

    @Deprecated
    public void setOptionalData(int[] optionalData) {
    }
}
