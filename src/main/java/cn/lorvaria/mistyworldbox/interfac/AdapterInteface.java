/*
 * Contract for supplying tab titles and the fragment shown at each position.
 */
package cn.lorvaria.mistyworldbox.interfac;

import android.support.v4.app.Fragment;

public interface AdapterInteface {

	public String[] settitle();
	public Fragment setShuju(int posi);

}
