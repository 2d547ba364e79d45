/*
 * Describes a playable item: a list of streams at different rates, a type code and the item's
 * display data. The rate lookups scan the streams in list order and stop at the first match. They
 * therefore return the lowest qualifying rate only when the list is sorted by ascending rate
 * value.
 */
package com.belviza.tvmall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Video implements Serializable {
    /**
     * Type codes are 1, 2 and 4. setType accepts any int, and a new Video defaults to TYPE_LIVE.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_LUNBO = 2;

    public static final int TYPE_VIDEO = 4;

    private ArrayList<Stream> streams;
    private int type = TYPE_LIVE;

    private GoodDescription info;

    /**
     * Returns one definition string per stream in list order. The result is an empty array for an
     * empty list and null when streams was never set.
     */
    public String[] getDefinitions() {
        String[] result = null;
        if (streams != null) {
            result = new String[streams.size()];
            for (int i = 0; i < streams.size(); i++) {
                result[i] = streams.get(i).getDefinition();
            }
        }
        return result;
    }

    public GoodDescription getInfo() {
        return info;
    }

    /**
     * Returns the first stream whose rate value is strictly greater than the given one, or null if
     * there is none. For rates [1, 3, 5], current 3 gives the stream with 5, and current 5 gives
     * null.
     */
    public Stream getNextRateStream(int currentRateValue) {
        if (streams == null || streams.size() == 0) {
            return null;
        }
        for (Stream stream : streams) {
            int rateValue = stream.getRateValue();
            if (rateValue > currentRateValue) {
                return stream;
            }
        }
        return null;
    }

    /**
     * Picks the first stream whose rate equals or exceeds the request, falling back to the last
     * stream when every rate is lower. With rates [1, 3, 5]: request 3 gives 3, request 2 gives 3,
     * and request 9 gives 5.
     */
    public Stream getStreamByRateValue(int rateValue) {
        if (streams == null || streams.size() == 0) {
            return null;
        }

        // A negative request returns null rather than the lowest stream.
        if (rateValue < 0) {
            return null;
        }

        for (Stream stream : streams) {
            int r = stream.getRateValue();
            if (rateValue == r) {
                return stream;
            }

            if (r > rateValue) {
                return stream;
            }
        }
        // Reached only when every stream's rate is below the request.
        return streams.get(streams.size() - 1);
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this Video's streams.
     */
    public ArrayList<Stream> getStreams() {
        return streams;
    }


    public int getType() {
        return type;
    }

    public void setInfo(GoodDescription info) {
        this.info = info;
    }

    public void setStreams(ArrayList<Stream> streams) {
        this.streams = streams;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Video{" +
                "streams=" + streams +
                ", type=" + type +
                ", info=" + info +
                '}';
    }
}
