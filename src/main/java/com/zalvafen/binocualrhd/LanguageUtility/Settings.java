/*
 * Lets the user pick the app language from a spinner, hands the chosen code to LocaleHelper, then
 * restarts this screen in a fresh task so it is built again. The spinner's first entry shows the
 * current language's name, looked up from the stored code through getLanguageNameFromShortCode.
 * Entries 1 to 13 are fixed names, and their list positions map to codes in onItemSelected. Both
 * the back key and the image button leave for AppLandingActivity in a cleared task.
 */
package com.zalvafen.binocualrhd.LanguageUtility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalvafen.binocualrhd.R;
import com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera.AppLandingActivity;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Activity {


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever LocaleHelper.onAttach returns for it, with "en"
        // passed as the second argument.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_app_activity);
        spinner = findViewById(R.id.spinner);
        List<String> categories = new ArrayList<String>();
        // The "" + concatenation turns a null result into the text "null", which the lookup below
        // falls back to "English"; for a stored "de", entry 0 becomes "Deutsch".
        String mylang = "" + LocaleHelper.getLanguage(this);
        mylang = "" + getLanguageNameFromShortCode(mylang);
        categories.add("" + mylang);

        // The order of these names must match the case numbers in onItemSelected; for example,
        // index 3 is "Deutsch" and case 3 sets "de".
        categories.add("English"); //1
        categories.add("عربي");  //2
        categories.add("Deutsch");  //3
        categories.add("Español");  //4
        categories.add("français");  //5
        categories.add("हिन्दी");   //6
        categories.add("Indonesia"); //7
        categories.add("日本語");   //8
        categories.add("한국어");  //9
        categories.add("português");  //10
        categories.add("русский");  //11
        categories.add("اردو");    //12
        categories.add("中文");      //13
        categories.add("");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                switch (position) {
                    case 1:
                        setLocale("en");
                        break;
                    case 2:
                        setLocale("ar");
                        break;

                    case 3:
                        setLocale("de");
                        break;
                    case 4:
                        setLocale("es");
                        break;
                    case 5:
                        setLocale("fr");
                        break;
                    case 6:
                        setLocale("hi");

                        break;
                    case 7:
                        setLocale("id");

                        break;
                    case 8:
                        setLocale("ja");
                        break;
                    case 9:
                        setLocale("ko");
                        break;
                    case 10:
                        setLocale("pt");
                        break;
                    case 11:
                        setLocale("ru");
                        break;
                    case 12:
                        setLocale("ur");
                        break;
                    case 13:
                        setLocale("zh");
                        break;

                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // INVISIBLE hides the layout but keeps its space in the layout, unlike GONE.
        RelativeLayout dinglayout = findViewById(R.id.dinglayout);
        dinglayout.setVisibility(View.INVISIBLE);

        ImageView imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), AppLandingActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so the
                // landing screen becomes the only one and back will not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }


    /**
     * Called for spinner positions 1 to 13. It shows a toast naming the language, stores the code
     * through LocaleHelper, and then replaces this activity with a new Settings instance in a
     * cleared task.
     */
    public void setLocale(String lang) {

        // The toast is built before finish(), while this activity is still a valid context.
        Toast.makeText(this, "Language changed successfully to: " + getLanguageNameFromShortCode(lang), Toast.LENGTH_LONG).show();
        // Storing the code must come before the restart, so the new Settings instance reads it
        // when it fills entry 0.
        LocaleHelper.setLocale(this, lang);
        Intent i = new Intent(this, Settings.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {

        // The back key behaves like the image button: it does not return to any earlier screen but
        // starts AppLandingActivity in a cleared task.
        Intent i = new Intent(this, AppLandingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Matching ignores case, so "DE" gives "Deutsch". Any unlisted code, for example "it", gives
     * "English". The code must not be null, since it is the receiver of equalsIgnoreCase.
     */
    public String getLanguageNameFromShortCode(String code) {

        return code.equalsIgnoreCase("en") ? "English" :
                code.equalsIgnoreCase("ar") ? "عربي" :
                        code.equalsIgnoreCase("de") ? "Deutsch" :
                                code.equalsIgnoreCase("es") ? "Español" :
                                        code.equalsIgnoreCase("fr") ? "français" :
                                                code.equalsIgnoreCase("hi") ? "हिन्दी" :
                                                        code.equalsIgnoreCase("id") ? "Indonesia" :
                                                                code.equalsIgnoreCase("ja") ? "日本語" :
                                                                        code.equalsIgnoreCase("ko") ? "한국어" :
                                                                                code.equalsIgnoreCase("pt") ? "português" :
                                                                                        code.equalsIgnoreCase("ru") ? "русский" :
                                                                                                code.equalsIgnoreCase("ur") ? "اردو" :
                                                                                                        code.equalsIgnoreCase("zh") ? "中文" :
                                                                                                                // fall back to simple english as default if not recognized
                                                                                                                "English";
    }

    public void showtoast(String msg) {
        // The "" + concatenation shows a null message as the text "null".
        Toast.makeText(Settings.this, "" + msg, Toast.LENGTH_LONG).show();
    }
}
