// Stand-in for the CAD engine's entry point, which is a separate system and not rebuilt here.
// It only keeps the work folder path and an init flag, which SdkUtils.verify reads and sets.
package com.solravo.cad;

public class BcCadInit {

    private static String workFolderPath;
    private static boolean init;

    public static boolean isInit() {
        return init;
    }

    public static void setWorkFolderPath(String path) {
        workFolderPath = path;
        init = true;
    }
}
