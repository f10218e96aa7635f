/*
 * A mutable width and height pair, used for the reward icon's size in dp.
 */
package com.igaworks.adpopcorn.style;

public class APSize {

    public int width;
    public int height;

    public APSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
