package com.tv.nbplayer.data;

/**
 * Marks the classes that work with the app's data.
 */
public interface IData {
}
