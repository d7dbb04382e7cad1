/*
 * Holds static, process-wide paging and sync state, shared SOAP property entries, and a package
 * name and database path set at runtime.
 */
package com.seldabex.go;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class Constant {
    public static int PAGE_COUNT = 1;
    public static int LOCAL_TOTAL_COUNT = 0;
    public static int RESPONSE_TOTAL_COUNT = 0;
    public static boolean isSyncRunning;
    public static List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();
    /**
     * Computed once at class load, while RESPONSE_TOTAL_COUNT is 0, so it stays 0 unless assigned
     * directly.
     */
    public static int TOTAL_PAGE_COUNT = RESPONSE_TOTAL_COUNT/1000;
    public static String PKG_NAME = "";
    public static String DB_PATH = "";
    
    public void setDBPath(String path){
       DB_PATH = path;
    }
    
    public static void setPackageName(String pkgName){
        PKG_NAME = pkgName;
     }
    
}
