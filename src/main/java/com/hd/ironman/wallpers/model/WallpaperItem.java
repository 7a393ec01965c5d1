package com.hd.ironman.wallpers.model;

import java.io.Serializable;

/**
 * One wallpaper: image is its path after the base URL, e.g. "/img/a.jpg"; description is "" when
 * there is none.
 */
public class WallpaperItem implements Serializable {

    public int id;
    public String image;
    public String description;

    public WallpaperItem(int id, String image, String description) {
        this.id = id;
        this.image = image;
        this.description = description;
    }
}
