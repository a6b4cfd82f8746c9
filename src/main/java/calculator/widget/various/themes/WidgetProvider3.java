/*
 * Runs a calculator home-screen widget. Each key sends a broadcast, and onReceive matches its
 * action string. It then edits the static expression d, funkcjaSmall computes a preview of its
 * value into dS, and updateAppWidgetEkran rebuilds the RemoteViews for every widget id of this
 * provider. State lives in static fields, which outlast the new receiver object the system creates
 * for each broadcast, but only for the life of the process. Evaluation goes through percent,
 * Expression and zaokraglenie. Display goes through PrepareToSeparate and Thousands_separator,
 * which apply the grouping and decimal signs chosen in SharedPreferences. Pressing '=' evaluates d
 * in place and records it as history.
 */
package calculator.widget.various.themes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * As an AppWidgetProvider, super.onReceive turns the system's widget broadcasts into the onUpdate
 * and onEnabled calls below. The custom key actions are handled by the chain inside onReceive
 * itself.
 */
public class WidgetProvider3 extends AppWidgetProvider {

    public static boolean ekranshowinfo;
    /**
     * przeladuj makes the next updateAppWidgetEkran push the loading layout before the real one,
     * and that method clears it again. It is set only by the preference-reload broadcast.
     */
    public static boolean przeladuj,pierwszy;
    final static int wyswietlPrzy = 10;
    static RemoteViews rv;
    static DBDataSource datasource;
    /**
     * The expression as typed, always using '*', '/' and '.' whatever the display settings. Keys
     * append to it, '=' replaces it with the result text or "error", and clear empties it. Every
     * widget instance shows this same text.
     */
    public static String d = "";
    /**
     * Broadcast actions, one per key or event, placed by updateAppWidgetEkran into each button's
     * PendingIntent and compared by onReceive. They must stay distinct: every PendingIntent uses
     * request code 0, so the action is what keeps them apart, and onReceive runs only the first
     * matching branch.
     */
    public static String removeNotif = "calculator.widget.various.themes.remove.notif";
    public static String b0 = "calculator.widget.various.themes.b0";
    public static String b1 = "calculator.widget.various.themes.b1";
    public static String b2 = "calculator.widget.various.themes.b2";
    public static String b3 = "calculator.widget.various.themes.b3";
    public static String b4 = "calculator.widget.various.themes.b4";
    public static String b5 = "calculator.widget.various.themes.b5";
    public static String b6 = "calculator.widget.various.themes.b6";
    public static String b7 = "calculator.widget.various.themes.b7";
    public static String b8 = "calculator.widget.various.themes.b8";
    public static String b9 = "calculator.widget.various.themes.b9";
    public static String dodawanie = "calculator.widget.various.themes.dodawnie";
    public static String odejmowanie = "calculator.widget.various.themes.odejmowanie";
    public static String mnozenie = "calculator.widget.various.themes.mnozenie";
    public static String dzielenie = "calculator.widget.various.themes.dzielenie";
    public static String kropka = "calculator.widget.various.themes.kropka";
    public static String rowna = "calculator.widget.various.themes.rowna";
    public static String back = "calculator.widget.various.themes.back";
    public static String clear = "calculator.widget.various.themes.clear";
    public static String left = "calculator.widget.various.themes.left";
    public static String right = "calculator.widget.various.themes.right";
    /**
     * Action of the broadcast that makes onReceive reload the layout preferences and redraw every
     * instance through the loading screen.
     */
    public static String sharedPref = "calculator.widget.various.themes.SharedPref";
    public static String powerof = "calculator.widget.various.themes.powerof";
    public static String mr = "calculator.widget.various.themes.mr";
    public static String fnciag = "calculator.widget.various.themes.fn";
    public static String mplus = "calculator.widget.various.themes.mplus";
    /**
     * Preview text for the small display, set from d by funkcjaSmall on most key presses. After
     * '=' it holds the evaluated expression, with × and ÷ in place of '*' and '/'.
     */
    public static String dS = "";
    /**
     * Text sizes for the keys and the main display, replaced on each redraw by fonts() from
     * "fontsize" and "lcdsize". Several keys use offsets from fontSize.
     */
    public static int fontSize = 30;
    public static int fontSizelcd = 30;
    /**
     * Reassigned by most methods before they read a preference, so it holds whichever
     * SharedPreferences was fetched last. Every fetch uses PREFS_NAME with mode 0.
     */
    static SharedPreferences pref;
    public static boolean isBold = true;
    static String RadDeg = "deg  ";
    static boolean subscriptVisibility = true;
    static boolean showIndexUpper = true;
    /**
     * Set true before redraws that follow an fn toggle or a preference reload, and reset to false
     * at the end of updateAppWidgetEkran.
     */
    public static boolean zamianaFn = false;
    /**
     * Loaded from "isVibrate" by overloadLayout. Each key branch in onReceive checks it before
     * vibrating for Settings.timeVibrate.
     */
    static boolean isVibrate = true;
    static String PREFS_NAME = Settings.PREFS_NAME;
    /**
     * Layout used for the widget. overloadLayout recomputes it from "IdLayoutT" on every redraw,
     * so this initial value matters only before the first one.
     */
    static int idLayout = R.layout.layout_nc23;
    /**
     * An instance field, so onReceive fetches it again on each broadcast instead of relying on an
     * earlier one.
     */
    Vibrator vibrator;
    long czas = 23;
    /**
     * Second-function mode, flipped by the fn key. When true, several keys append a function name
     * or constant instead of their primary symbol, and updateAppWidgetEkran swaps which label sits
     * in each key's upper text view.
     */
    static boolean fn = false;
    /**
     * Whether the extra bar is shown, loaded from "extrabar" by overloadLayout. When false,
     * updateAppWidgetEkran switches fn off and hides the secondary labels on every redraw.
     */
    static boolean isExtraBar = true;

    static boolean wasSpec = true;

    /**
     * Counts '.' as a number character, so PrepareToSeparate keeps "12.5" as one run for
     * Thousands_separator instead of splitting it into "12", "." and "5".
     */
    public static boolean isDigit(final char c) {
        boolean isDig = false;
        if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5'
                || c == '6' || c == '7' || c == '8' || c == '9' || c == '.'  )
            isDig = true;
        return isDig;
    }

    /**
     * Walks the text once, gathering runs of digits and '.'. Each other character is copied
     * straight through, after the run before it has been formatted by Thousands_separator. With
     * space grouping, "1234+5678" becomes "1 234+5 678", while function names and brackets pass
     * through unchanged. Used on d and dS before display, and on d before copying to the
     * clipboard.
     */
    public static String PrepareToSeparate(Context con, String curString) {
        Log.d("30-03-2015", "begin PrepareToSeparate " + curString);

        String tmp = "";
        String tmp2 = "";
        boolean notNext = false;
        for (int i = 0; i < curString.length(); i++) {
            notNext = false;
            if (isDigit(curString.charAt(i))) {
                tmp2 += curString.charAt(i);
            }else{
                // Marks that the last character seen was not part of a number. Only then is the
                // pending run empty, so the check after the loop formats a final run only when the
                // text ends in a digit or '.'.
                notNext = true;
                // An empty run, as between two operators, reaches Thousands_separator as "". It
                // fails to parse there and comes back as "".
                tmp += Thousands_separator(con,tmp2);
                tmp += curString.charAt(i);
                tmp2 = "";
            }
        }
        if(!notNext)
            tmp += Thousands_separator(con,tmp2);
        curString = tmp;
        // Thousands_separator returns early, before its own '#' replacement, when a run ends in a
        // bare '.', so the full-stop placeholder is converted here instead. With full-stop
        // grouping and comma decimals, "1234." first yields "1#234," and then "1.234,".
        curString = curString.replace('#','.');

        return curString;
    }

    /**
     * Maps the "decimal_separator" preference: "comma" gives ",", while "full_stop", a missing key
     * or any other value gives ".".
     */
    public static String getDecimalSeparator(Context con) {
        pref = con.getSharedPreferences(PREFS_NAME, 0);
        String tmp = pref.getString("decimal_separator", "full_stop");
        String decimal_separator = ".";

        if (tmp.equals("full_stop")) {
            decimal_separator = ".";
        } else if (tmp.equals("comma")) {
            decimal_separator = ",";
        }
        return decimal_separator;

    }

    /**
     * Replaces the last '.' in curString with the chosen decimal sign. With no '.', lastIndexOf
     * gives -1 and setCharAt throws, so the empty catch returns the input unchanged.
     */
    public static String Decimal_separator(Context con,String curString) {
        try{

            String decimal_separator = getDecimalSeparator(con);

            // When Thousands_separator calls this, full-stop grouping is still the '#'
            // placeholder. So the '.' found here is the decimal point and not a group mark.
            int index = curString.lastIndexOf('.');
            StringBuilder newString = new StringBuilder(curString);
            newString.setCharAt(index, decimal_separator.charAt(0));

            curString = newString.toString();
        }catch (Exception e) {
        }

        return curString;
    }

    /**
     * Turns pasted display text back into the form d uses: the grouping text is removed and the
     * decimal sign becomes '.'. With full-stop grouping and comma decimals, "1.234,5" becomes
     * "1234,5" and then "1234.5".
     */
    public static String PreparePaste(Context con,String curString) {
        String tmp;
        String decimal_separator = ".";
        String thousands_separator;
        // The default is the one Thousands_separator displays with. An unknown stored value is
        // used literally as the grouping text.
        pref = con.getSharedPreferences(PREFS_NAME, 0);
        tmp = pref.getString("thousands_separator", "space");
        thousands_separator = tmp;
        if(tmp.equals("full_stop")){
            thousands_separator= ".";
        }else if(tmp.equals("comma")){
            thousands_separator= ",";
        }else if(tmp.equals("none")){
            thousands_separator="";
        }else if(tmp.equals("space")){
            thousands_separator=" ";
        }

        // Grouping is stripped before decimals are converted. In the opposite order, the example
        // above would become "1.234.5" and then "12345". With "none" the target is "", and
        // replacing an empty string with an empty string leaves the text as it was.
        curString = curString.replace(thousands_separator, "");
        decimal_separator = getDecimalSeparator(con);
        curString = curString.replace(decimal_separator, ".");
        return curString;
    }

    /**
     * Formats one run of digits and '.' for display. The part before the first '.' is grouped by
     * threes with the chosen sign, and the part from the '.' on is appended as typed, with that
     * '.' turned into the decimal sign. With space grouping and comma decimals, "1234.50" becomes
     * "1 234" plus ".50", then "1 234,50". Text that does not parse as a double, including "", is
     * returned unchanged.
     */
    public static String Thousands_separator(Context con,String curString) {
        Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx begin Thousands_separator", curString);
        String tmp;
        String thousands_separator = "";
        char ts = ' ';
        boolean zawiera = false;
        // Whether the run has a decimal point at all. Below, this chooses between a trailing
        // decimal sign, a converted fraction, or no decimal handling.
        if(curString.contains(".")){
        zawiera = true;
    }
        // Without this case, "." would fail to parse below and come back as '.' even when the
        // comma is chosen.
        if (curString.length() == 1 && zawiera) {
            tmp = getDecimalSeparator(con);
        } else {
            double x =0;
            boolean isDecimal = false;
            int i = 0;

            // Leaves i at the index of the first '.', or at the length when there is none. The
            // substrings below then split "1234.5" into "1234" and ".5".
            for (i = 0; i < curString.length(); i++) {
                if (curString.charAt(i) == '.') {
                    break;
                }
            }

            String beforeDecimal = curString.substring(0, i);
            String afterDecimal = curString.substring(i,
                    curString.length());

            Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx stringBeforeDot", beforeDecimal);
            Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx stringAfterDot", afterDecimal);

            try {
                // Parsing the whole run rejects malformed text such as "1.2.3" and also tells
                // whether there is a non-zero fraction. "12.0" parses to 12.0, so isDecimal stays
                // false.
                x = Double.parseDouble(curString);
                if (x % 1 != 0) {
                    isDecimal = true;
                }
            } catch (Exception e) {
                // A malformed run is shown exactly as typed rather than dropped.
                return curString;
            }

            Locale usLocale = new Locale("en", "UK");
            pref = con.getSharedPreferences(PREFS_NAME, 0);
            thousands_separator = pref.getString("thousands_separator", "space");

            // '#' and '@' are placeholders, replaced after formatting
            if (thousands_separator.equals("full_stop")) {
                ts = '#';
            } else if (thousands_separator.equals("comma")) {
                ts = ',';
            } else if (thousands_separator.equals("none")) {
                ts = '@';
            } else if (thousands_separator.equals("space")) {
                ts = ' ';
            }

            DecimalFormat df;

            // Groups the integer part by threes, so 1234567 formats as "1 234 567" with the space
            // sign.
            String pattern = "###,###.###";
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(usLocale);

            // setGroupingSeparator takes a single char, so "none" cannot be an empty grouping and
            // uses the '@' placeholder instead. An unrecognised preference value keeps the initial
            // ' '.
            otherSymbols.setGroupingSeparator(ts);
            df = new DecimalFormat(pattern, otherSymbols);

            for (i = 0; i < curString.length(); i++) {
                if (curString.charAt(i) == '.') {
                    break;
                }
            }
            // The integer part again, the same text as beforeDecimal. For ".5" it is empty.
            String tmp2 = curString.substring(0, i);

            Log.d("ppppppppp stringBeforeDotx= ", tmp2);
            try {
                // Only the integer part is formatted, so the fraction keeps exactly the digits
                // typed, trailing zeros included.
                tmp = df.format(Double.parseDouble(tmp2));
            } catch (Exception e) {
                // An empty integer part, as in ".5", fails to parse and becomes "0". So ".5" is
                // shown as "0.5" or "0,5".
                tmp = "0";
            }

            Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx a", tmp);
            if (thousands_separator.equals("none")) {
                tmp = tmp.replace("@", "");
                Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx b", tmp);
            }

            boolean czyPrzecinek = false;

            // A length over one means the '.' is followed by digits. A bare "." of length 1 is
            // left for the case below.
            if (afterDecimal.length() > 1) {
                tmp += afterDecimal;
                czyPrzecinek = true;
                Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx c", tmp);
            }




            // Reached only when the run ends in a bare '.', as in "1234.", which becomes "1 234"
            // plus the decimal sign. "1234.0" sets czyPrzecinek and goes to the next branch.
            if (zawiera && !isDecimal && !czyPrzecinek) {
                tmp = tmp + getDecimalSeparator(con);
                Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx d", tmp);
                return tmp;
            } else if (zawiera) {
                // The fraction was appended with its '.', which Decimal_separator now swaps for
                // the chosen sign.
                tmp = Decimal_separator(con, tmp);
                Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx e", tmp);
                System.out.println("dasdasdasdasdasdsadasdas  " + tmp);
            }

            // The placeholder becomes '.' only after the decimal point has been converted, so the
            // two can no longer be confused.
            if(thousands_separator.equals("full_stop")){
                tmp = tmp.replace('#', '.');
            }
        }
        return tmp;
    }

    /**
     * Loads the boldness flag and the key and display text sizes. Called at the start of each
     * redraw.
     */
    public static void fonts(Context con) {
        pref = con.getSharedPreferences(PREFS_NAME, 0);
        isBold = pref.getBoolean("isBold", true);
        fontSize = pref.getInt("fontsize", 30);
        fontSizelcd = pref.getInt("lcdsize", 30);
    }
    /**
     * Swaps '*' and '/' in dS for the display signs × and ÷. The context argument is not
     * consulted.
     */
    public static void zmienZnakiSpec_dS(Context con){
        dS =dS.replace('*','×');
        dS =dS.replace('/', '÷');
    }

    /**
     * Reloads the display flags and picks the layout from "IdLayoutT". It runs at the start of
     * every redraw, and also from onUpdate and the preference-reload broadcast, so a changed
     * setting shows on the next key press.
     */
    public static void overloadLayout(Context con) {
        pref = con.getSharedPreferences(PREFS_NAME, 0);
        isVibrate = pref.getBoolean("isVibrate", true);
        subscriptVisibility = pref.getBoolean("showIndexes", true);
        showIndexUpper = pref.getBoolean("showIndexUpper", true);
        isExtraBar = pref.getBoolean("extrabar", true);
        // Fallback for any "IdLayoutT" outside 1 to 28, since the switch has no default branch.
        // The value 11 selects the same layout explicitly.
        idLayout = R.layout.layout_pink3_new;



        // A missing key reads as 6, which selects layout_nc23, the same layout idLayout starts
        // with.
        int idLayoutT = pref.getInt("IdLayoutT", 6);
        switch (idLayoutT) {
            case 1:
                idLayout = R.layout.layout_nc18;
                break;
            case 2:
                idLayout = R.layout.layout_nc19;
                break;
            case 3:
                idLayout = R.layout.layout_nc20;
                break;
            case 4:
                idLayout = R.layout.layout_nc21;
                break;
            case 5:
                idLayout = R.layout.layout_nc22;
                break;
            case 6:
                idLayout = R.layout.layout_nc23;
                break;

            case 7:
                idLayout = R.layout.layout_black3_new;
                break;
            case 8:
                idLayout = R.layout.layout_white3_new;
                break;

            case 9:
                idLayout = R.layout.layout_holo_light;
                break;

            case 10:
                idLayout = R.layout.layout_holo_dark;
                break;


            case 11:
                idLayout = R.layout.layout_pink3_new;
                break;


            case 12:
                idLayout = R.layout.layout_n01_trans_round;
                break;


            case 13:
                idLayout = R.layout.layout_n02;
                break;


            case 14:
                idLayout = R.layout.layout_n03;
                break;


            case 15:
                idLayout = R.layout.layout_n04;
                break;


            case 16:
                idLayout = R.layout.layout_n05;
                break;

            case 17:
                idLayout = R.layout.layout_n06;
                break;
            case 18:
                idLayout = R.layout.layout_n07;
                break;
            case 19:
                idLayout = R.layout.layout_n08;
                break;
            case 20:
                idLayout = R.layout.layout_n09;
                break;
            case 21:
                idLayout = R.layout.layout_n10;
                break;
            case 22:
                idLayout = R.layout.layout_n11;
                break;
            case 23:
                idLayout = R.layout.layout_n12;
                break;
            case 24:
                idLayout = R.layout.layout_n13;
                break;
            case 25:
                idLayout = R.layout.layout_n14;
                break;
            case 26:
                idLayout = R.layout.layout_n15;
                break;
            case 27:
                idLayout = R.layout.layout_n16;
                break;
            case 28:
                idLayout = R.layout.layout_n17;
                break;

        }
    }



    // Replaces "number operator percent%" with its computed value
    public static String percent(Context con, String d) throws Exception {
        // Rewrites the last "a op b%" in the expression as one number, where a is a plain number
        // or a bracketed group and op is +, -, * or /. Each call handles one '%', and the text
        // after it is kept. Malformed input throws; funkcjaSmall ignores this and funkcja reports
        // it as "Error 1".
        String bd = d;
        boolean jestProcent = false;
        int x = 0;
        // bdS collects the percentage digits, and bdS2 becomes the value of the left operand.
        String bdS = "";
        double bdS2 = 0;
        // The loop does not stop at a match, so x ends at the last '%'.
        for (int i = 0; i < bd.length(); i++) {
            if (bd.charAt(i) == '%') {
                x = i;
                jestProcent = true;
            }
        }// end for
        int pomCiag;
        String wynikProcent = "";
        if (jestProcent) {
            int pozAlfa = 1;
            String bdIloczyCY = "";
            // Walks left from the '%', collecting the percentage digits in reverse. For "200+10%"
            // it gathers "01", stops at '+', and leaves pozAlfa at 3.
            while ((x - pozAlfa) >= 0) {
                char cc = bd.charAt(x - pozAlfa);
                if (cc == '0' || cc == '1' || cc == '2' || cc == '3'
                        || cc == '4' || cc == '5' || cc == '6' || cc == '7'
                        || cc == '8' || cc == '9' || cc == '9' || cc == '.') {
                    bdS += cc;
                    pozAlfa++;
                } else {
                    break;
                }
            }// end while

            String pomIM = bdS;
            bdS = "";
            // Reverses the collected characters, so "01" becomes "10".
            for (int l = pomIM.length() - 1; l >= 0; l--) {
                bdS += pomIM.charAt(l);
            }
            // With no digits before the '%', as in "5+%", bdS is empty and Double.valueOf throws.
            double yy = Double.valueOf(bdS.trim());
            // The character just left of the percentage must be the operator. For "10%" alone the
            // index is -1 and charAt throws, so a bare percentage is not evaluated.
            char temp = bd.charAt(x - pozAlfa);
            pozAlfa++;
            // Any other character, such as '(' in "(10%", rejects the expression.
            if (temp != '+' && temp != '-' && temp != '*' && temp != '/')
                throw new Exception();
            String o = temp + "";

            boolean isNawiasR = false;
            boolean isNawiasL = false;
            String wyrazenieNawiasowe = "";
            // Collects the left operand: plain digits in reverse or, once a ')' is met, every
            // character back to and including the nearest '(' on its left. For "(1+2)*50%" the
            // group "(1+2)" is gathered and handed to Expression; if that resolves to 3, '*' gives
            // 3 * 50 / 100 = 1.5.
            while ((x - pozAlfa) >= 0) {
                char cc = bd.charAt(x - pozAlfa);
                if (!isNawiasR) {
                    if (cc == '0' || cc == '1' || cc == '2' || cc == '3'
                            || cc == '4' || cc == '5' || cc == '6' || cc == '7'
                            || cc == '8' || cc == '9' || cc == '9' || cc == '.') {
                        bdIloczyCY += cc;
                        pozAlfa++;
                    } else if (cc == ')') {
                        isNawiasR = true;
                    } else {
                        break;
                    }
                }// end if

                if (isNawiasR) {
                    if (isNawiasL) {
                        break;
                    }

                    // After the '(' is added, the next pass breaks, so pozAlfa ends one place past
                    // the '('.
                    if (cc == '(') {
                        isNawiasL = true;
                    }

                    wyrazenieNawiasowe += cc;
                    pozAlfa++;
                }
            }

            if (!isNawiasR) {
                pomIM = bdIloczyCY;
                bdIloczyCY = "";
                for (int l = pomIM.length() - 1; l >= 0; l--) {
                    bdIloczyCY += pomIM.charAt(l);
                }
                // An empty left operand, as in "-10%" where the '-' is the first character, makes
                // Double.valueOf throw.
                bdS2 = Double.valueOf(bdIloczyCY.trim());
            } else {
                pomIM = wyrazenieNawiasowe;
                wyrazenieNawiasowe = "";
                for (int l = pomIM.length() - 1; l >= 0; l--) {
                    wyrazenieNawiasowe += pomIM.charAt(l);
                }

                try {
                    // The reversed group, brackets included, is evaluated on its own.
                    Expression exp = new Expression(wyrazenieNawiasowe);
                    double result = exp.resolve();

                    bdS2 = result;
                } catch (Exception e) {
                    // On failure the left operand stays 0, and the percentage term is computed
                    // from that.
                    Toast.makeText(con, "Error 3", Toast.LENGTH_SHORT).show();
                }
            }

            double wynikM = 0;
            // For '+' and '-' the percentage is taken of the left operand: "200+10%" gives 200 +
            // 20 = 220, and "200-10%" gives 180. For '*' and '/' it is a fraction: "200*10%" gives
            // 20, and "200/10%" gives 2000.
            if (o.equals("+")) {
                wynikM = bdS2 + (((yy / 100) * bdS2));
            } else if (o.equals("-")) {
                wynikM = bdS2 - (((yy / 100) * bdS2));
            } else if (o.equals("*")) {
                wynikM = (bdS2 * yy / 100);
            } else if (o.equals("/")) {
                wynikM = bdS2 / (yy / 100);
            }

            // pozAlfa now counts back from the '%' to one before the operand, so x - pozAlfa + 1
            // is where the operand starts. For "200+10%", x is 6 and pozAlfa is 7, so the
            // replacement starts at index 0.
            pomCiag = pozAlfa;
            boolean byl = false;
            // Writes wynikM once, at the operand's start. Each matched index lowers pomCiag by
            // one, which moves the target to the next index, so every character through the '%' is
            // skipped; pomCiag reaches 1 exactly on the '%'. Characters after it are copied, so
            // "200+10%*2" becomes "220.0*2".
            for (int i = 0; i < bd.length(); i++) {
                if (i == (x - pomCiag + 1)) {
                    if (!byl) {
                        // The value is appended as Java prints a double, so 220 appears as
                        // "220.0".
                        wynikProcent += wynikM;
                        byl = true;
                    }
                    if (pomCiag > 1)
                        pomCiag--;

                } else {
                    wynikProcent += bd.charAt(i);
                }
            }
            return wynikProcent;
        } else {
            return d;
        }
    }

    /**
     * Computes the small-display preview from the given text. If it does not end in an operator or
     * '.', and does not start with '/', '*' or '+', it is evaluated and the rounded result ends up
     * in dS. For text shorter than two characters dS keeps what the caller set, which in onReceive
     * is d itself.
     */
    public static void funkcjaSmall(Context con,String d) {
        Log.d("30-03-2015", "begin funkcjaSmall d=" + d);
        boolean noError = true;

        if (d.length() >= 2) {
            if (d.charAt(d.length() - 1) == '*') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '/') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '+') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '-') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '.') {
                noError = false;
            } else if (d.charAt(0) == '/') {
                noError = false;
            } else if (d.charAt(0) == '*') {
                noError = false;
            } else if (d.charAt(0) == '+') {
                noError = false;
            }
            // A trailing operator or '.' blanks the preview instead of evaluating a half-typed
            // expression. A leading '-' is allowed.
            if(noError){
                try {
                // Removes non-breaking spaces (U+00A0) before the text is parsed.
                d = d.replace("\u00a0", "");
                Log.d("30-03-2015", "before calculation " + d);
                // percent runs first, so the last percentage term is already a plain number when
                // Expression sees the text.
                Expression exp = new Expression(percent(con, d));
                double result = exp.resolve();
                Log.d("30-03-2015", "after calculation " + d);

                d = "" + result;

                // "NaN" and "Infinity" are how a double prints an undefined or positive infinite
                // value; here both become "error".
                if(d.equals("NaN") || d.equals("Infinity")){
                    d = "error";
                }else{
                    Log.d("30-03-2015", "before zaokraglenie result=" + result);
                    // Rounds to the number of decimals in the "round" preference. For example, 2/3
                    // becomes 0.6667 with the default of 4.
                    result = zaokraglenie(result,con);
                    Log.d("30-03-2015", "after zaokraglenie d=" + d);
                    Log.d("30-03-2015", "after zaokraglenie result=" + result);
                    d = "" + result;

                    // Drops a trailing ".0" so whole results read as integers, turning 220.0 into
                    // "220". A value in exponent form such as 1.0E10 ends in other characters and
                    // keeps its form.
                    if(d.length()>=3)
                    if((d.charAt(d.length()-1)=='0') && (d.charAt(d.length()-2)=='.')){
                        String tmp = "";
                        for(int i=0; i<d.length()-2; i++){
                            tmp += d.charAt(i);
                        }
                        d = tmp;
                    }

                    dS = d.replace(",", ".");
                }

            } catch (Exception e) {
            }
                Log.d("30-03-2015", "before  zmienZnakiSpec_dS" + d);
                zmienZnakiSpec_dS(con);
                Log.d("30-03-2015", "after  zmienZnakiSpec_dS" + d);
                // dS ends as the local d: the rounded result on success, "error" for NaN or
                // Infinity, or the input without non-breaking spaces when evaluation threw.
                dS = d;
            }else{
                // The preview goes blank while the expression ends in an operator or '.', for
                // example when back turns "12+5" into "12+".
                dS = "";
            }
        }
    }

    /**
     * Rounds to a number of decimals by scaling with a power of ten, to the nearest value with
     * ties toward positive infinity. With 4, 3.14159 * 10000 = 31415.9, which rounds to 31416 and
     * gives 3.1416. Math.round saturates at the long range, so a product beyond about 9.2e18 is
     * clamped before the division.
     */
    static double zaokraglenie(double d,Context con){
        pref = con.getSharedPreferences(PREFS_NAME, 0);
        double ro = 1000000;
        // With no "round" stored, four decimals are used. A value outside 0 to 10 keeps the
        // initial 1000000, which means six decimals.
        int r = pref.getInt("round", 4);
        switch (r){
            case 0:ro=1;
                break;
            case 1:ro=10;
                break;
            case 2:ro=100;
                break;
            case 3:ro=1000;
                break;
            case 4:ro=10000;
                break;
            case 5:ro=100000;
                break;
            case 6:ro=1000000;
                break;
            case 7:ro=10000000;
                break;
            case 8:ro=100000000;
                break;
            case 9:ro=1000000000;
                break;
            case 10:ro=10000000000L;
                break;
            default:break;

        }
        return Math.round(d * ro) / ro;
    }
    /**
     * Evaluates d in place for the '=' key. It uses the same checks and formatting as
     * funkcjaSmall, but writes the result back into d and reports problems with a toast. For
     * invalid or too-short input, d is left as it was.
     */
    public static void funkcja(Context con) {
        boolean noError = true;

        if (d.length() >= 2) {
            if (d.charAt(d.length() - 1) == '*') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '/') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '+') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '-') {
                noError = false;
            } else if (d.charAt(d.length() - 1) == '.') {
                noError = false;
            } else if (d.charAt(0) == '/') {
                noError = false;
            } else if (d.charAt(0) == '*') {
                noError = false;
            } else if (d.charAt(0) == '+') {
                noError = false;
            }
            if(noError){
                try {
                    // Non-breaking spaces are removed from d itself, so they are gone even if
                    // evaluation then fails.
                    d = d.replace("\u00a0", "");
                    Expression exp = new Expression(percent(con, d));
                    double result = exp.resolve();

                    d = "" + result;

                    if(d.equals("NaN") || d.equals("Infinity")){
                        // d becomes "error", which the history entry and the main display then
                        // show.
                        Toast.makeText(con,"Error",Toast.LENGTH_SHORT).show();
                        d = "error";
                    }else{
                        result = zaokraglenie(result,con);
                        d = "" + result;

                        if(d.length()>=3)
                            if((d.charAt(d.length()-1)=='0') && (d.charAt(d.length()-2)=='.')){
                                String tmp = "";
                                for(int i=0; i<d.length()-2; i++){
                                    tmp += d.charAt(i);
                                }
                                d = tmp;
                            }

                        d = d.replace(",", ".");
                    }

                } catch (Exception e) {
                    // On an exception d keeps the expression, so the history entry records the
                    // expression as its own result.
                    Toast.makeText(con, "Error 1", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Handles one broadcast. Standard widget actions go through super, then come the preference
     * reload, notification and boot events, and finally one branch of a chain keyed by the key's
     * action. Most key branches vibrate if enabled, change d, copy d into dS, refresh the preview
     * with funkcjaSmall, and redraw each widget id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class route the system's widget broadcasts to onUpdate and onEnabled.
        // Custom actions pass through it without effect.
        super.onReceive(context, intent);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                getClass().getName());
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        // All widget ids of this provider class, so every placed copy shows the same shared state.
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);

        // After a settings change, the layout and flags are reloaded and each widget first shows
        // the loading layout, because przeladuj is set again before every redraw.
        if (sharedPref.equals(intent.getAction())) {
            for (int appWidgetID : ids) {
                overloadLayout(context);
                pierwszy = true;
                zamianaFn = true;
                przeladuj  = true;
                dS = WidgetProvider3.d;
                // Recomputes the preview so that a changed rounding setting applies to it as well.
                funkcjaSmall(context,dS);
                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                ekranshowinfo = false;
            }
        }

        // Removes the notification and stores "isShortcut" as false, so neither a reboot nor the
        // next '=' brings it back.
        if(removeNotif.equals(intent.getAction())){
            NotificationFacade.removeNotification(context);
            pref = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isShortcut", false);
            editor.commit();

        }

        // After a reboot, the notification is restored or removed to match "isShortcut".
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            pref = context.getSharedPreferences(PREFS_NAME, 0);

            Boolean shortcut = pref.getBoolean("isShortcut",false);
            if(shortcut)
            NotificationFacade.createNotification(context,"","");
            else
            NotificationFacade.removeNotification(context);
        }
        // Toggles second-function mode and redraws. d and dS are untouched; only the key labels
        // and the fn indicator change.
        if (fnciag.equals(intent.getAction())) {

            if (isVibrate) {
                vibrator.vibrate(Settings.timeVibrate);
            }

            if (!fn)
                fn = true;
            else
                fn = false;

            zamianaFn = true;
            for (int appWidgetID : ids) {
                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
            }
        } else {
            // MR pastes from the clipboard in normal mode. In fn mode the key appends "log".
            if (mr.equals(intent.getAction())) {

                if (isVibrate) {
                    vibrator.vibrate(Settings.timeVibrate);
                }

                if (!fn) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // PreparePaste turns the pasted display text back into d's form, so "1
                        // 234,5" pasted with space grouping and comma decimals becomes "1234.5".
                        // Any exception is printed and d stays as it was.
                        d += PreparePaste(context,clipboard.getText().toString());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    d += "log";

                dS = WidgetProvider3.d;
                funkcjaSmall(context,dS);
                for (int appWidgetID : ids) {
                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                }
            } else {
                // M+ copies the expression to the clipboard in normal mode. In fn mode it appends
                // "mod".
                if (mplus.equals(intent.getAction())) {

                    if (isVibrate) {
                        vibrator.vibrate(Settings.timeVibrate);
                    }

                    if (!fn) {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The copy uses the display form, with grouping and decimal signs that
                            // PreparePaste undoes when it is pasted back through MR. Operators
                            // stay as '*' and '/'.
                            String copied = PrepareToSeparate(context,d);
                            clipboard.setText(copied);

                            Toast.makeText(context, '"' +copied+ '"' + " copied to clipboard", Toast.LENGTH_SHORT).show();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        d += "mod";

                    dS = WidgetProvider3.d;
                    funkcjaSmall(context,dS);
                    for (int appWidgetID : ids) {
                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                    }
                } else {
                    // The percent key appends '%' for percent() to resolve at evaluation time. In
                    // fn mode it appends "ln".
                    if (powerof.equals(intent.getAction())) {

                        if (isVibrate) {
                            vibrator.vibrate(Settings.timeVibrate);
                        }

                        if (!fn)
                            d += '%';
                        else
                            d += "ln";
                        dS = WidgetProvider3.d;
                        funkcjaSmall(context,dS);
                        for (int appWidgetID : ids) {
                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                        }
                    } else {
                        // Digit keys share one pattern: append the digit, copy d into dS,
                        // recompute the preview, and redraw. dS must be set before funkcjaSmall,
                        // because that method leaves dS alone for input shorter than two
                        // characters.
                        if (b0.equals(intent.getAction())) {

                            if (isVibrate) {
                                vibrator.vibrate(Settings.timeVibrate);
                            }
                            d += "0";
                            dS = WidgetProvider3.d;
                            funkcjaSmall(context,dS);
                            for (int appWidgetID : ids) {
                                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                            }
                        } else {
                            if (b1.equals(intent.getAction())) {
                                if (isVibrate) {
                                    vibrator.vibrate(Settings.timeVibrate);
                                }

                                d += "1";
                                dS = WidgetProvider3.d;
                                funkcjaSmall(context,dS);
                                for (int appWidgetID : ids) {
                                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                }
                            } else {
                                if (b2.equals(intent.getAction())) {

                                    if (isVibrate) {
                                        vibrator.vibrate(Settings.timeVibrate);
                                    }

                                    d += "2";

                                    dS = WidgetProvider3.d;
                                    funkcjaSmall(context,dS);
                                    for (int appWidgetID : ids) {
                                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                    }
                                } else {
                                    if (b3.equals(intent.getAction())) {

                                        if (isVibrate) {
                                            vibrator.vibrate(Settings.timeVibrate);
                                        }

                                        d += "3";

                                        dS = WidgetProvider3.d;
                                        funkcjaSmall(context,dS);
                                        for (int appWidgetID : ids) {
                                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                        }
                                    } else {
                                        if (b4.equals(intent.getAction())) {

                                            if (isVibrate) {
                                                vibrator.vibrate(Settings.timeVibrate);
                                            }

                                            d += "4";

                                            dS = WidgetProvider3.d;
                                            funkcjaSmall(context,dS);
                                            for (int appWidgetID : ids) {
                                                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                            }
                                        } else {
                                            if (b5.equals(intent.getAction())) {

                                                if (isVibrate) {
                                                    vibrator.vibrate(Settings.timeVibrate);
                                                }

                                                // In fn mode the key appends 2.718282, rounded by
                                                // zaokraglenie and printed as a double: "2.7183"
                                                // with four decimals, or "3.0" with none.
                                                if (!fn)
                                                    d += "5";
                                                else
                                                    d += zaokraglenie(2.718282,context);

                                                dS = WidgetProvider3.d;
                                                funkcjaSmall(context,dS);
                                                for (int appWidgetID : ids) {
                                                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                }
                                            } else {
                                                if (b6.equals(intent.getAction())) {

                                                    if (isVibrate) {
                                                        vibrator.vibrate(Settings.timeVibrate);
                                                    }

                                                    d += "6";

                                                    dS = WidgetProvider3.d;
                                                    funkcjaSmall(context,dS);
                                                    for (int appWidgetID : ids) {
                                                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                    }
                                                } else {
                                                    if (b7.equals(intent.getAction())) {

                                                        if (isVibrate) {
                                                            vibrator.vibrate(Settings.timeVibrate);
                                                        }

                                                        d += "7";

                                                        dS = WidgetProvider3.d;
                                                        funkcjaSmall(context,dS);
                                                        for (int appWidgetID : ids) {
                                                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                        }
                                                    } else {
                                                        if (b8.equals(intent.getAction())) {

                                                            if (isVibrate) {
                                                                vibrator.vibrate(Settings.timeVibrate);
                                                            }

                                                            // Same as key 5 but with 3.141593, which appends
                                                            // "3.1416" with four decimals.
                                                            if (!fn)
                                                                d += "8";
                                                            else
                                                                d += zaokraglenie(3.141593,context);

                                                            dS = WidgetProvider3.d;
                                                            funkcjaSmall(context,dS);
                                                            for (int appWidgetID : ids) {
                                                                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                            }
                                                        } else {
                                                            if (b9.equals(intent.getAction())) {

                                                                if (isVibrate) {
                                                                    vibrator.vibrate(Settings.timeVibrate);
                                                                }

                                                                d += "9";

                                                                dS = WidgetProvider3.d;
                                                                funkcjaSmall(context,dS);
                                                                for (int appWidgetID : ids) {
                                                                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                }
                                                            } else {
                                                                // An operator key replaces a trailing operator or
                                                                // '.' instead of stacking another, so "12*" and
                                                                // "12." both become "12+". An empty d gets "+" on
                                                                // its own.
                                                                if (dodawanie.equals(intent.getAction())) {

                                                                    if (isVibrate) {
                                                                        vibrator.vibrate(Settings.timeVibrate);
                                                                    }
                                                                    String tmpE = "";

                                                                    if (d.length() > 0) {

                                                                        if (d.charAt(d.length() - 1) == '*') {
                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                tmpE += d.charAt(i);
                                                                            }
                                                                            d = tmpE + "+";
                                                                        } else if (d.charAt(d.length() - 1) == '/') {
                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                tmpE += d.charAt(i);
                                                                            }
                                                                            d = tmpE + "+";
                                                                        } else if (d.charAt(d.length() - 1) == '+') {
                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                tmpE += d.charAt(i);
                                                                            }
                                                                            d = tmpE + "+";
                                                                        } else if (d.charAt(d.length() - 1) == '-') {
                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                tmpE += d.charAt(i);
                                                                            }
                                                                            d = tmpE + "+";
                                                                        } else if (d.charAt(d.length() - 1) == '.') {
                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                tmpE += d.charAt(i);
                                                                            }
                                                                            d = tmpE + "+";
                                                                        } else
                                                                            d += "+";
                                                                    } else
                                                                        d += "+";
                                                                    // There is no preview refresh here, so dS keeps the
                                                                    // value from the previous key.
                                                                    for (int appWidgetID : ids) {
                                                                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                    }
                                                                } else {
                                                                    // Minus follows the same replacement rule as plus.
                                                                    // Unlike '*' and '/', it may start an empty
                                                                    // expression, which funkcjaSmall also accepts as a
                                                                    // first character. In fn mode it appends "tan" and
                                                                    // refreshes the preview.
                                                                    if (odejmowanie.equals(intent.getAction())) {

                                                                        if (isVibrate) {
                                                                            vibrator.vibrate(Settings.timeVibrate);
                                                                        }

                                                                        String tmpE = "";

                                                                        if (!fn) {

                                                                            if (d.length() > 0) {

                                                                                if (d.charAt(d.length() - 1) == '*') {
                                                                                    for (int i = 0; i < d.length() - 1; i++) {
                                                                                        tmpE += d.charAt(i);
                                                                                    }
                                                                                    d = tmpE + "-";
                                                                                } else if (d.charAt(d.length() - 1) == '/') {
                                                                                    for (int i = 0; i < d.length() - 1; i++) {
                                                                                        tmpE += d.charAt(i);
                                                                                    }
                                                                                    d = tmpE + "-";
                                                                                } else if (d.charAt(d.length() - 1) == '+') {
                                                                                    for (int i = 0; i < d.length() - 1; i++) {
                                                                                        tmpE += d.charAt(i);
                                                                                    }
                                                                                    d = tmpE + "-";
                                                                                } else if (d.charAt(d.length() - 1) == '-') {
                                                                                    for (int i = 0; i < d.length() - 1; i++) {
                                                                                        tmpE += d.charAt(i);
                                                                                    }
                                                                                    d = tmpE + "-";
                                                                                } else if (d.charAt(d.length() - 1) == '.') {
                                                                                    for (int i = 0; i < d.length() - 1; i++) {
                                                                                        tmpE += d.charAt(i);
                                                                                    }
                                                                                    d = tmpE + "-";
                                                                                } else
                                                                                    d += "-";

                                                                            } else
                                                                                d += "-";
                                                                        } else {
                                                                            d += "tan";
                                                                            dS = WidgetProvider3.d;
                                                                            funkcjaSmall(context,dS);
                                                                        }
                                                                        for (int appWidgetID : ids) {
                                                                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                        }
                                                                    } else {
                                                                        // Division replaces a trailing operator or '.' like
                                                                        // the other operators, but nothing is appended to an
                                                                        // empty d, so an expression cannot begin with '/'.
                                                                        // In fn mode it appends "sin".
                                                                        if (dzielenie.equals(intent.getAction())) {

                                                                            if (isVibrate) {
                                                                                vibrator.vibrate(Settings.timeVibrate);
                                                                            }

                                                                            String tmpE = "";
                                                                            if (!fn) {
                                                                                if (d.length() > 0) {

                                                                                    if (d.charAt(d.length() - 1) == '*') {
                                                                                        for (int i = 0; i < d.length() - 1; i++) {
                                                                                            tmpE += d.charAt(i);
                                                                                        }
                                                                                        d = tmpE + "/";
                                                                                    } else if (d.charAt(d.length() - 1) == '/') {
                                                                                        for (int i = 0; i < d.length() - 1; i++) {
                                                                                            tmpE += d.charAt(i);
                                                                                        }
                                                                                        d = tmpE + "/";
                                                                                    } else if (d.charAt(d.length() - 1) == '+') {
                                                                                        for (int i = 0; i < d.length() - 1; i++) {
                                                                                            tmpE += d.charAt(i);
                                                                                        }
                                                                                        d = tmpE + "/";
                                                                                    } else if (d.charAt(d.length() - 1) == '-') {
                                                                                        for (int i = 0; i < d.length() - 1; i++) {
                                                                                            tmpE += d.charAt(i);
                                                                                        }
                                                                                        d = tmpE + "/";
                                                                                    } else if (d.charAt(d.length() - 1) == '.') {
                                                                                        for (int i = 0; i < d.length() - 1; i++) {
                                                                                            tmpE += d.charAt(i);
                                                                                        }
                                                                                        d = tmpE + "/";
                                                                                    } else
                                                                                        d += "/";
                                                                                }
                                                                            } else {
                                                                                d += "sin";
                                                                                dS = WidgetProvider3.d;
                                                                                funkcjaSmall(context,dS);
                                                                            }
                                                                            for (int appWidgetID : ids) {
                                                                                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                            }
                                                                        } else {
                                                                            // Multiplication mirrors division: a trailing
                                                                            // operator is replaced, an empty d gets nothing, and
                                                                            // fn mode appends "cos".
                                                                            if (mnozenie.equals(intent.getAction())) {

                                                                                if (isVibrate) {
                                                                                    vibrator.vibrate(Settings.timeVibrate);
                                                                                }

                                                                                String tmpE = "";
                                                                                if (!fn) {
                                                                                    if (d.length() > 0) {

                                                                                        if (d.charAt(d.length() - 1) == '*') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + "*";
                                                                                        } else if (d.charAt(d.length() - 1) == '/') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + "*";
                                                                                        } else if (d.charAt(d.length() - 1) == '+') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + "*";
                                                                                        } else if (d.charAt(d.length() - 1) == '-') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + "*";
                                                                                        } else if (d.charAt(d.length() - 1) == '.') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + "*";
                                                                                        } else
                                                                                            d += "*";
                                                                                    }
                                                                                } else {
                                                                                    d += "cos";
                                                                                    dS = WidgetProvider3.d;
                                                                                    funkcjaSmall(context,dS);
                                                                                }
                                                                                for (int appWidgetID : ids) {
                                                                                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                }
                                                                            } else {
                                                                                // A '.' typed right after another '.' replaces it,
                                                                                // so repeated presses leave a single one; only the
                                                                                // last character is checked. d always stores '.',
                                                                                // while the key's label shows the chosen decimal
                                                                                // sign.
                                                                                if (kropka.equals(intent.getAction())) {

                                                                                    if (isVibrate) {
                                                                                        vibrator.vibrate(Settings.timeVibrate);
                                                                                    }

                                                                                    String tmpE = "";
                                                                                    if (d.length() > 0) {

                                                                                        tmpE = "";
                                                                                        if (d.charAt(d.length() - 1) == '.') {
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                tmpE += d.charAt(i);
                                                                                            }
                                                                                            d = tmpE + ".";
                                                                                        } else {
                                                                                            d += ".";
                                                                                        }
                                                                                    } else {
                                                                                        d += ".";
                                                                                    }
                                                                                    for (int appWidgetID : ids) {
                                                                                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                    }
                                                                                } else {
                                                                                    // In normal mode, '=' evaluates d and saves a
                                                                                    // history entry. In fn mode it appends "000".
                                                                                    if (rowna.equals(intent.getAction())) {

                                                                                        if (isVibrate) {
                                                                                            vibrator.vibrate(Settings.timeVibrate);
                                                                                        }

                                                                                        if (!fn) {


                                                                                            Log.d("30-03-2015", "begin rowna d=" + d);
                                                                                            // A new DBDataSource is opened for each '=' and
                                                                                            // closed once the entry is stored and ograniczenie
                                                                                            // has run.
                                                                                            datasource = new DBDataSource(context);
                                                                                            datasource.open();
                                                                                            // The date is stored as text, year/month/day with a
                                                                                            // 24-hour time, formatted in the device's default
                                                                                            // locale.
                                                                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                                                                            Date resultdate = new Date();
                                                                                            DBHistoryItem item = new DBHistoryItem();
                                                                                            item.setDate(sdf.format(resultdate));
                                                                                            item.setEquation(d);
                                                                                            // Keeps the expression for the notification, because
                                                                                            // funkcja overwrites d with the result.
                                                                                            String tmpEqation = d;

                                                                                            // dS takes the expression with × and ÷ before
                                                                                            // funkcja runs. So after '=' the small display shows
                                                                                            // the equation and the main display its result.
                                                                                            dS = WidgetProvider3.d;
                                                                                            zmienZnakiSpec_dS(context);
                                                                                            funkcja(context);
                                                                                            // Read after funkcja, so it holds the result text,
                                                                                            // "error", or the unchanged expression if evaluation
                                                                                            // failed or was skipped.
                                                                                            item.setResult(d);

                                                                                            datasource.insertHistoryItem(item);
                                                                                            datasource.ograniczenie();
                                                                                            datasource.close();

                                                                                            String result = d;

                                                                                            pref = context.getSharedPreferences(PREFS_NAME, 0);

                                                                                            // With "isShortcut" set, the notification is rebuilt
                                                                                            // with this equation and result. Otherwise any
                                                                                            // existing notification is removed.
                                                                                            Boolean shortcut = pref.getBoolean("isShortcut",false);
                                                                                            if(shortcut)
                                                                                                NotificationFacade.createNotification(context,tmpEqation,result);
                                                                                            else
                                                                                                NotificationFacade.removeNotification(context);


                                                                                        } else {

                                                                                            // In fn mode the '=' key appends three zeros in one
                                                                                            // press and refreshes the preview.
                                                                                            d += "000";
                                                                                            dS = WidgetProvider3.d;
                                                                                            funkcjaSmall(context,dS);
                                                                                        }


                                                                                        for (int appWidgetID : ids) {

                                                                                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                        }


                                                                                    } else {
                                                                                        // Backspace drops the last character. On an empty d
                                                                                        // the loop copies nothing, so d stays empty.
                                                                                        if (back.equals(intent.getAction())) {

                                                                                            if (isVibrate) {
                                                                                                vibrator.vibrate(Settings.timeVibrate);
                                                                                            }

                                                                                            String pom = "";
                                                                                            for (int i = 0; i < d.length() - 1; i++) {
                                                                                                pom += d.charAt(i);
                                                                                            }
                                                                                            d = pom;
                                                                                            dS = WidgetProvider3.d;
                                                                                            funkcjaSmall(context,dS);
                                                                                            for (int appWidgetID : ids) {
                                                                                                updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                            }

                                                                                        } else {
                                                                                            // Clear empties d and dS and redraws. The first
                                                                                            // press ever also shows a tip, queued twice, and
                                                                                            // stores "showLcdInfo" so the tip is not shown
                                                                                            // again.
                                                                                            if (clear.equals(intent.getAction())) {

                                                                                                if (isVibrate) {
                                                                                                    vibrator.vibrate(Settings.timeVibrate);
                                                                                                }

                                                                                                pref = context.getSharedPreferences(PREFS_NAME, 0);

                                                                                                if(!pref.getBoolean("showLcdInfo",false)){
                                                                                                    Toast.makeText(context, "TIP: touch calculator-screen to open history and settings" , Toast.LENGTH_LONG).show();
                                                                                                    Toast.makeText(context, "TIP: touch calculator-screen to open history and settings", Toast.LENGTH_LONG).show();
                                                                                                    SharedPreferences.Editor editor = pref.edit();
                                                                                                    editor.putBoolean("showLcdInfo", true);
                                                                                                    editor.commit();
                                                                                                }

                                                                                                RateAndProControler rP = new RateAndProControler(context);
                                                                                                rP.isRemindPro();

                                                                                                d = "";
                                                                                                dS = WidgetProvider3.d;
                                                                                                for (int appWidgetID : ids) {
                                                                                                    updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                                }
                                                                                            } else {
                                                                                                // Appends '(' in normal mode or '^' in fn mode, then
                                                                                                // converts dS's signs and refreshes the preview.
                                                                                                if (left.equals(intent.getAction())) {

                                                                                                    if (isVibrate) {
                                                                                                        vibrator.vibrate(Settings.timeVibrate);
                                                                                                    }

                                                                                                    if (!fn)
                                                                                                        d += "(";
                                                                                                    else
                                                                                                        d += '^';

                                                                                                    dS = WidgetProvider3.d;
                                                                                                    zmienZnakiSpec_dS(context);
                                                                                                    funkcjaSmall(context,dS);
                                                                                                    for (int appWidgetID : ids) {
                                                                                                        updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                                    }
                                                                                                } else {
                                                                                                    // Appends ')' in normal mode or '√' in fn mode,
                                                                                                    // followed by the usual preview refresh and redraw.
                                                                                                    if (right.equals(intent.getAction())) {

                                                                                                        if (isVibrate) {
                                                                                                            vibrator.vibrate(Settings.timeVibrate);
                                                                                                        }

                                                                                                        if (!fn)
                                                                                                            d += ")";
                                                                                                        else
                                                                                                            d += '√';

                                                                                                        dS = WidgetProvider3.d;
                                                                                                        funkcjaSmall(context,dS);
                                                                                                        for (int appWidgetID : ids) {
                                                                                                            updateAppWidgetEkran(context, appWidgetManager, appWidgetID);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }
    }


    /**
     * Called when the first copy of this widget is placed. It only sets the start-up flags.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        pierwszy = true;
        ekranshowinfo = true;
    }



    /**
     * Called when the system asks for an update, including when a copy is placed. It reloads the
     * layout and redraws each given id from the shared state, so a new copy shows the current
     * expression.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // MyService redraws the widgets after a configuration change.
        context.startService(new Intent(context, MyService.class));
        final int N = appWidgetIds.length;
        overloadLayout(context);
        pierwszy = true;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidgetEkran(context, appWidgetManager, appWidgetId);
        }

    }

    /**
     * Rebuilds the whole RemoteViews for one widget. It reloads preferences and fonts, writes d
     * and dS to the displays, shows or hides the secondary labels and the extra bar, binds every
     * key to a PendingIntent carrying its action, and swaps labels for fn mode. Each call sends a
     * complete view, so nothing depends on what an earlier update set.
     */
    public static void updateAppWidgetEkran(Context context,
                                            AppWidgetManager appWidgetManager, int appWidgetId) {
        // overloadLayout below reloads isExtraBar from the "extrabar" preference, replacing this
        // value.
        isExtraBar = true;
        overloadLayout(context);
        fonts(context);


        // After a preference reload, the loading layout is pushed first. The full update at the
        // end of this method then replaces it.
        if(przeladuj){
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.loading);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
            przeladuj = false;

        }



        RemoteViews views = new RemoteViews(context.getPackageName(), idLayout);
        // The main display shows d with × and ÷ and the chosen signs. With space grouping and
        // comma decimals, "1234*5.5" appears as "1 234×5,5".
        String tmp = d.replace('*', '×').replace('/', '÷');
        tmp = PrepareToSeparate(context,tmp);
        views.setTextViewText(R.id.lcd, tmp);

        String dsTemp = dS;

        dsTemp = PrepareToSeparate(context,dsTemp);

        // The preview gets the same grouping and decimal formatting as the main display.
        views.setTextViewText(R.id.smallLCD, dsTemp + " ");



        pref = context.getSharedPreferences(PREFS_NAME, 0);
        // A counter in preferences makes the very first redraw show "Tap here " instead of the
        // expression. It is then stored as 1, so every later redraw skips this.
        int ilosc = pref.getInt("ilosc", 0);
        if (ilosc < 1) {
            ilosc = ilosc + 1;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("ilosc", ilosc);
            editor.commit();
            views.setTextViewText(R.id.lcd, "Tap here ");

        }

        pierwszy = false;

        views.setTextViewText(R.id.textViewRadDeg, "");

        // Without the extra bar, fn mode is reset and the secondary labels are hidden on every
        // redraw.
        if(!isExtraBar){
            fn = false;
            subscriptVisibility = false;
        }


        // showIndexUpper controls only the small preview display.
        if (!showIndexUpper) {
            views.setViewVisibility(R.id.smallLCD, View.GONE);
        } else {
            views.setViewVisibility(R.id.smallLCD, View.VISIBLE);
        }

        // Shows or hides the lower labels of the dual-purpose keys together with the rad/deg text.
        if (!subscriptVisibility) {

            views.setViewVisibility(R.id.mrD, View.GONE);
            views.setViewVisibility(R.id.mplusD, View.GONE);
            views.setViewVisibility(R.id.procD, View.GONE);
            views.setViewVisibility(R.id.leftD, View.GONE);
            views.setViewVisibility(R.id.rightD, View.GONE);
            views.setViewVisibility(R.id.b8D, View.GONE);
            views.setViewVisibility(R.id.b5D, View.GONE);
            views.setViewVisibility(R.id.rownaD, View.GONE);
            views.setViewVisibility(R.id.dzielenieD, View.GONE);
            views.setViewVisibility(R.id.mnozenieD, View.GONE);
            views.setViewVisibility(R.id.odejmowanieD, View.GONE);
            views.setViewVisibility(R.id.textViewRadDeg, View.GONE);
        } else {
            views.setViewVisibility(R.id.mrD, View.VISIBLE);
            views.setViewVisibility(R.id.mplusD, View.VISIBLE);
            views.setViewVisibility(R.id.procD, View.VISIBLE);
            views.setViewVisibility(R.id.leftD, View.VISIBLE);
            views.setViewVisibility(R.id.rightD, View.VISIBLE);
            views.setViewVisibility(R.id.b8D, View.VISIBLE);
            views.setViewVisibility(R.id.b5D, View.VISIBLE);
            views.setViewVisibility(R.id.rownaD, View.VISIBLE);
            views.setViewVisibility(R.id.dzielenieD, View.VISIBLE);
            views.setViewVisibility(R.id.mnozenieD, View.VISIBLE);
            views.setViewVisibility(R.id.odejmowanieD, View.VISIBLE);
            views.setViewVisibility(R.id.textViewRadDeg, View.VISIBLE);
        }

        pref = context.getSharedPreferences(PREFS_NAME, 0);
        // With the extra bar off, its row is hidden and linearLayout1's weight sum drops from 1.12
        // to 0.96, so the remaining rows share the freed space.
        boolean isB = pref.getBoolean("extrabar", true);

        if(!isB) {
            views.setViewVisibility(R.id.linearLayout3658, View.GONE);
            views.setFloat(R.id.linearLayout1, "setWeightSum", 0.96f);
        }else {
            views.setViewVisibility(R.id.linearLayout3658, View.VISIBLE);
            views.setFloat(R.id.linearLayout1, "setWeightSum", 1.12f);
        }



        // Every key gets a broadcast PendingIntent with request code 0. PendingIntents are told
        // apart by their Intent's action, so each key keeps its own, and FLAG_UPDATE_CURRENT
        // updates an existing one instead of making another.
        Intent nin = new Intent(b0);

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.b0, pi);
        // Text sizes are pushed on every redraw because the whole view is rebuilt, so a changed
        // "fontsize" shows on the next key press.
        views.setFloat(R.id.b0, "setTextSize", fontSize);


        nin = new Intent(b1);
        pi = PendingIntent
                .getBroadcast(context, 0, nin,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.b1, pi);
        views.setFloat(R.id.b1, "setTextSize", fontSize);

        nin = new Intent(b2);

        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.b2, pi);
        views.setFloat(R.id.b2, "setTextSize", fontSize);

        nin = new Intent(b4);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.b4, pi);
        views.setFloat(R.id.b4, "setTextSize", fontSize);

        nin = new Intent(b7);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.b7, pi);
        views.setFloat(R.id.b7, "setTextSize", fontSize);

        nin = new Intent(kropka);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.kropka, pi);
        views.setFloat(R.id.kropka, "setTextSize", fontSize + 2);

        nin = new Intent(back);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.back, pi);
        views.setFloat(R.id.back, "setTextSize", fontSize + 3);

        nin = new Intent(clear);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.clear, pi);
        views.setFloat(R.id.clear, "setTextSize", fontSize);

        views.setOnClickPendingIntent(R.id.clear, pi);

        pref.getInt("iloscC", 0);

        // Tapping the main display opens the History activity instead of sending a broadcast.
        nin = new Intent(context, History.class);
        pi = PendingIntent.getActivity(context, 0, nin, 0);
        views.setOnClickPendingIntent(R.id.lcd, pi);
        views.setFloat(R.id.lcd, "setTextSize", fontSizelcd);

        nin = new Intent(left);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.left, pi);

        nin = new Intent(right);
        pi = PendingIntent.getBroadcast(context, 0, nin,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // In fn mode, each dual key's upper text (its U view) shows what the key now enters, such
        // as "e" on 5 or "tan" on minus, and the lower text shows its normal symbol; the else
        // branch reverses them. The three-letter trig labels get fontSize - 9 here, against
        // fontSize + 2 for the operator signs in normal mode.
        if (fn) {

            nin = new Intent(b5);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b5, pi);
            views.setFloat(R.id.b5U, "setTextSize", fontSize);

            views.setTextViewText(R.id.b5U, "e");
            views.setTextViewText(R.id.b5D, "5");

            nin = new Intent(b8);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b8, pi);
            views.setFloat(R.id.b8U, "setTextSize", fontSize);

            views.setTextViewText(R.id.b8U, "π");
            views.setTextViewText(R.id.b8D, "8");

            nin = new Intent(dodawanie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.dodawnie, pi);
            views.setFloat(R.id.dodawnieU, "setTextSize", fontSize + 2);

            views.setTextViewText(R.id.dodawnieU, "+");

            nin = new Intent(odejmowanie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.odejmowanie, pi);
            views.setFloat(R.id.odejmowanieU, "setTextSize", fontSize - 9);

            views.setTextViewText(R.id.odejmowanieU, "tan");
            views.setTextViewText(R.id.odejmowanieD, "-");

            nin = new Intent(mnozenie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mnozenie, pi);

            views.setTextViewText(R.id.mnozenieU, "cos");
            views.setTextViewText(R.id.mnozenieD, "×");
            views.setFloat(R.id.mnozenieU, "setTextSize", fontSize - 9);

            nin = new Intent(dzielenie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.dzielenie, pi);
            views.setTextViewText(R.id.dzielenieD, "÷");
            views.setTextViewText(R.id.dzielenieU, "sin");

            views.setFloat(R.id.dzielenieU, "setTextSize", fontSize - 9);

            nin = new Intent(rowna);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.rowna, pi);
            views.setFloat(R.id.rownaU, "setTextSize", fontSize);
            views.setTextViewText(R.id.rownaU, "000");
            views.setTextViewText(R.id.rownaD, "=");

            nin = new Intent(b9);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b9, pi);
            views.setFloat(R.id.b9U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b9U, "9");

            nin = new Intent(b6);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b6, pi);
            views.setFloat(R.id.b6U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b6U, "6");

            nin = new Intent(b3);
            pi = PendingIntent
                    .getBroadcast(context, 0, nin,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b3, pi);
            views.setFloat(R.id.b3U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b3U, "3");

            nin = new Intent(left);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.left, pi);

            views.setTextViewText(R.id.leftU, "^");
            views.setFloat(R.id.leftU, "setTextSize", fontSize - 5);
            views.setTextViewText(R.id.leftD, "(");

            nin = new Intent(right);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.right, pi);

            views.setTextViewText(R.id.rightU, "√");
            views.setFloat(R.id.rightU, "setTextSize", fontSize - 5);
            views.setTextViewText(R.id.rightD, ")");

            nin = new Intent(powerof);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.proc, pi);
            views.setTextViewText(R.id.procU, "ln");
            views.setFloat(R.id.procU, "setTextSize", fontSize - 7);

            views.setTextViewText(R.id.procD, "%");

            nin = new Intent(mr);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mr, pi);

            views.setTextViewText(R.id.mrU, "log");
            views.setFloat(R.id.mrU, "setTextSize", fontSize - 7);
            views.setTextViewText(R.id.mrD, "MR");

            nin = new Intent(mplus);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mplus, pi);
            views.setTextViewText(R.id.mplusU, "mod");
            views.setFloat(R.id.mplusU, "setTextSize", fontSize - 7);
            views.setTextViewText(R.id.mplusD, "M+");

            nin = new Intent(fnciag);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.fn, pi);
            // viewFnOn marks fn mode as active. In normal mode both indicator views are hidden.
            views.setViewVisibility(R.id.viewFnOn, View.VISIBLE);
            views.setViewVisibility(R.id.viewFnOff, View.GONE);
            views.setFloat(R.id.fntv, "setTextSize", fontSize - 7);

        } else {

            nin = new Intent(b5);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b5, pi);
            views.setFloat(R.id.b5U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b5D, "e");
            views.setTextViewText(R.id.b5U, "5");

            nin = new Intent(b8);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b8, pi);
            views.setFloat(R.id.b8U, "setTextSize", fontSize);

            views.setTextViewText(R.id.b8D, "π");
            views.setTextViewText(R.id.b8U, "8");

            nin = new Intent(dodawanie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.dodawnie, pi);
            views.setFloat(R.id.dodawnieU, "setTextSize", fontSize + 2);
            views.setTextViewText(R.id.dodawnieU, "+");


            nin = new Intent(odejmowanie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.odejmowanie, pi);
            views.setFloat(R.id.odejmowanieU, "setTextSize", fontSize + 2);
            views.setTextViewText(R.id.odejmowanieD, "tan");
            views.setTextViewText(R.id.odejmowanieU, "-");


            nin = new Intent(mnozenie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mnozenie, pi);
            views.setTextViewText(R.id.mnozenieD, "cos");
            views.setTextViewText(R.id.mnozenieU, "×");

            views.setFloat(R.id.mnozenieU, "setTextSize", fontSize + 2);

            nin = new Intent(dzielenie);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.dzielenie, pi);
            views.setTextViewText(R.id.dzielenieU, "÷");
            views.setTextViewText(R.id.dzielenieD, "sin");

            views.setFloat(R.id.dzielenieU, "setTextSize", fontSize + 2);

            nin = new Intent(rowna);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.rowna, pi);
            views.setFloat(R.id.rownaU, "setTextSize", fontSize + 2);

            views.setTextViewText(R.id.rownaU, "=");
            views.setTextViewText(R.id.rownaD, "000");


            nin = new Intent(b9);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b9, pi);
            views.setFloat(R.id.b9U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b9U, "9");
            views.setTextViewText(R.id.b9D, "");

            nin = new Intent(b6);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b6, pi);
            views.setFloat(R.id.b6U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b6U, "6");
            views.setTextViewText(R.id.b6D, "");

            nin = new Intent(b3);
            pi = PendingIntent
                    .getBroadcast(context, 0, nin,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.b3, pi);
            views.setFloat(R.id.b3U, "setTextSize", fontSize);
            views.setTextViewText(R.id.b3U, "3");
            views.setTextViewText(R.id.b3D, "");

            nin = new Intent(left);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.left, pi);
            views.setTextViewText(R.id.leftU, "(");
            views.setFloat(R.id.leftU, "setTextSize", fontSize - 4);
            views.setTextViewText(R.id.leftD, "^");


            nin = new Intent(right);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.right, pi);
            views.setTextViewText(R.id.rightU, ")");
            views.setFloat(R.id.rightU, "setTextSize", fontSize - 4);
            views.setTextViewText(R.id.rightD, "√");

            nin = new Intent(powerof);

            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.proc, pi);
            views.setTextViewText(R.id.procU, "%");
            views.setFloat(R.id.procU, "setTextSize", fontSize - 5);
            views.setTextViewText(R.id.procD, "ln");

            nin = new Intent(mr);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mr, pi);
            views.setTextViewText(R.id.mrU, "MR");
            views.setFloat(R.id.mrU, "setTextSize", fontSize - 7);
            views.setTextViewText(R.id.mrD, "log");

            nin = new Intent(mplus);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.mplus, pi);
            views.setTextViewText(R.id.mplusU, "M+");
            views.setFloat(R.id.mplusU, "setTextSize", fontSize - 7);
            views.setTextViewText(R.id.mplusD, "mod");

            nin = new Intent(fnciag);
            pi = PendingIntent.getBroadcast(context, 0, nin,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.fn, pi);
            views.setFloat(R.id.fntv, "setTextSize", fontSize - 7);
            views.setViewVisibility(R.id.viewFnOff, View.GONE);
            views.setViewVisibility(R.id.viewFnOn, View.GONE);

        }
        // The '.' key is labelled with the chosen decimal sign, though it still appends '.' to d.
        views.setTextViewText(R.id.kropka, getDecimalSeparator(context));

        zamianaFn = false;
        // The finished view replaces the widget's content, including any loading layout pushed
        // earlier.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }



    /**
     * Returns true only when there is an active network that is both available and connected.
     */
    public static boolean checkInternetConnection(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);


        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable()
                || !cm.getActiveNetworkInfo().isConnected()) {
            return false;
        } else
            return true;
    }

    /**
     * Formats a result with space grouping and up to ten decimals. For very large or very small
     * magnitudes it switches to scientific notation with up to twelve mantissa decimals.
     */
    String formatResult(double result) {
        DecimalFormat df;
        Locale usLocale = new Locale("en", "UK");

        String pattern = "";
        // Magnitudes above 9.99999999999E11 or below 1E-9, zero included, use the exponent
        // pattern. So 0 prints as "0E0", while 1234567 prints as "1 234 567".
        if ((result > 9.99999999999E11) || (result < -9.99999999999E11)) {
            pattern = "0.############E0";
        } else if ((result > -0.000000001) && (result < 0.000000001)) {
            pattern = "0.############E0";
        } else {
            pattern = "###,###.##########";
        }

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(usLocale);

        otherSymbols.setGroupingSeparator(' ');

        df = new DecimalFormat(pattern, otherSymbols);

        String tmp = df.format(result);
        return tmp;
    }
}
