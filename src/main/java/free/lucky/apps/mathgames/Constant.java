/*
 * Holds shared static strings for sharing, rating and listing more apps; the share text is built
 * from the package name when the class is initialized.
 */
package free.lucky.apps.mathgames;

public class Constant {


    public static final String appPackageName = "free.lucky.apps.mathgames";
    public static String strShareText = "Created via - https://play.google.com/store/apps/details?id="+appPackageName;

    public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=";
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Sample+Studio";

}
