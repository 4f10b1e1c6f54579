package com.elnorex.magicshow.common.entity;

/**
 * The editor's result: the file the made cartoon was saved to.
 */
public class MagicShowResultEntity {
    private final String filePath;

    public MagicShowResultEntity(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
