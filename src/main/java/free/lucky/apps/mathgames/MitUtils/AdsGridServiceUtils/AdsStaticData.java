/*
 * Shared field keys, an endpoint name and ad-type codes for the form-encoded POST requests sent to
 * the promoted-apps service.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {
	public final static String KEY_PACKAGENAME = "packagename";
	public final static String KEY_FROMPACKAGENAME = "frompackagename";
	public final static String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
	public final static String KEY_ADTYPE = "adtype";

	public static final String GETAD_URL = "getad.php";
		
	/**
	 * The VIEWAS codes are sent as the adtype field; the exit dialog sends VIEWAS_BACKDIALOG.
	 */
	public final static String VIEWAS_MAINGRID = "1";
	public final static String VIEWAS_BACKDIALOG = "3";
	public final static String VIEWAS_TRENDING_APPS = "4";
	public final static String VIEWAS_HOTAPP = "6";
	public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

}
