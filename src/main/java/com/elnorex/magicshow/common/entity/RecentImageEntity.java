package com.elnorex.magicshow.common.entity;

/**
 * One saved image in the "make_cartoon" record (stored as JSON by DataManager).
 */
public class RecentImageEntity {
    private String name;
    private String filePath;
    /**
     * insertRecentCartoonImage always stores 0.
     */
    private int type;

    public RecentImageEntity(String name, String filePath, int type) {
        this.name = name;
        this.filePath = filePath;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }
}
