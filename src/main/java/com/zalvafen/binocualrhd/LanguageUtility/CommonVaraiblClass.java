/*
 * Keeps one process-wide, mutable app language code, starting as "en", in an eagerly created
 * singleton; every caller of getInstance reads and writes that same field.
 */
package com.zalvafen.binocualrhd.LanguageUtility;

public class CommonVaraiblClass {

    private static final CommonVaraiblClass instance = new CommonVaraiblClass();

    private CommonVaraiblClass() {

    }

    public static CommonVaraiblClass getInstance() {
        return instance;
    }

    String app_language = "en";

    public void setAppLanguage(String lang){
        app_language = lang;
    }
    public String getAppLanguage(){
        return app_language;
    }


}
