package com.soltania.lenovo.SliderTypes;

/**
 * An album of the top apps grid. Topappsadaptor declares a list of them and reads no member.
 */
public class Album {
}
