/*
 * Holds the detail data of one entry: an id, a description, a QR-code URL, an introduce image URL
 * with its width and height, a list of integer items and a comma-separated page-member string.
 * Every field is a plain get/set pair except pageMember, which is stored raw and only read back
 * parsed into an int array by getPageMember. toString prints the raw string instead.
 */
package com.belviza.tvmall.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Details include description, image and attach page.
 * 
 */
public class Details {

    public static final String PLAY_IDS = "play_ids";

    public static final int SHOWN_VIDEO = 1;
    private String qrCodeUrl;
    private String id;
    private String description;
    private String introduceUrl;
    private String pageMember;
    /**
     * Width and height of the introduce image read 0 until set, and neither setter checks the
     * value.
     */
    private int introduceHeight;
    private int introduceWidth;
    /**
     * Null until setItems runs; getItems returns this same list object, so changes made through it
     * alter this entity.
     */
    private ArrayList<Integer> items;
    
    /**
	 * @return the qrCodeUrl
	 */
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	/**
	 * @param qrCodeUrl the qrCodeUrl to set
	 */
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public void setIntroduceHeight(int introduceHeight) {
        this.introduceHeight = introduceHeight;
    }

    public void setIntroduceWidth(int introduceWidth) {
        this.introduceWidth = introduceWidth;
    }

    public int getIntroduceHeight() {
        return introduceHeight;
    }

    public int getIntroduceWidth() {
        return introduceWidth;
    }

    /**
     * Parses the comma-separated pageMember into ints. Null gives an empty array, and any token
     * that is empty or not all digits becomes 0, so "3,x,,12" gives {3, 0, 0, 12}.
     */
    public int[] getPageMember() {
    	if (pageMember == null) {
    		return new int[0];
    	}
        String[] pageCodes = pageMember.split(",");
        // Reached when every token is empty: split drops trailing empty strings, so ",," yields no
        // tokens, while "" yields one empty token and thus {0}.
        if (pageCodes.length == 0) {
    		return new int[0];
    	}
        int[] codes = new int[pageCodes.length];
        for (int i = 0 ; i < pageCodes.length ; i ++) {
        	// The isEmpty test matters because TextUtils.isDigitsOnly returns true for an empty
        	// string, which would make parseInt throw. A digits-only token too large for int, such
        	// as "9999999999", still throws NumberFormatException, and a signed token such as "-3"
        	// gives 0.
        	codes[i] = !pageCodes[i].isEmpty() && TextUtils.isDigitsOnly(pageCodes[i]) ? Integer.parseInt(pageCodes[i]) : 0;
        }
        return codes;
    }

    public void setPageMember(String pageMember) {
        this.pageMember = pageMember;
    }

    public ArrayList<Integer> getItems() {
        return items;
    }

    public void setItems(ArrayList<Integer> items) {
        this.items = items;
    }

	@Override
	public String toString() {
		return "Details{" +
				"qrCodeUrl='" + qrCodeUrl + '\'' +
				", id='" + id + '\'' +
				", description='" + description + '\'' +
				", introduceUrl='" + introduceUrl + '\'' +
				", pageMember='" + pageMember + '\'' +
				", introduceHeight=" + introduceHeight +
				", introduceWidth=" + introduceWidth +
				", items=" + items +
				'}';
	}
}
