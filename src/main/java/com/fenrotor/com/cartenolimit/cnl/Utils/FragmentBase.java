/*
 * Base class for support-library fragments that can be handed loaded JSON data, either as an array
 * or as a single object.
 */
package com.fenrotor.com.cartenolimit.cnl.Utils;

import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FragmentBase  extends Fragment {

	public abstract void StartWorkWithData(JSONArray dat) throws JSONException;
    public abstract void StartWorkWithData(JSONObject dat) throws JSONException;
	
}
