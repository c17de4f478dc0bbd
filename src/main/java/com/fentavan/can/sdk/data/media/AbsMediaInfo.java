package com.fentavan.can.sdk.data.media;

/**
 * Parent of the media info sent with a source change: BtInfo, MediaInfo and RadioInfo. A plain
 * AbsMediaInfo carries no fields.
 */
public class AbsMediaInfo {

    public AbsMediaInfo() {
    }
}
