/*
 * Loads the MakSekure native library when the class loads and exposes its native string methods,
 * one of which supplies the ad service base address.
 */
package free.lucky.apps.mathgames.MitUtils;

import android.content.Context;

public class LoadMakSekure {
	Context mContext;

	static{
		System.loadLibrary("MakSekure");
	}
	
	
	public LoadMakSekure(Context context){
		this.mContext = context;
	}
	


	public native String xsdjzfrop(); 
	public native String MitAdsService();
	
	
}
