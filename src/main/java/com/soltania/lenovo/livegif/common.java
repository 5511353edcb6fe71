/*
 * Holds one public static URL string, readable without an instance.
 */
package com.soltania.lenovo.livegif;

public class common {

    public static String url = "http://ads-config.example/desi_girl/coupletattoo.php";
}
