/*
 * Process-wide singleton that holds the shared UserData and checks server responses.
 * CheckSessionValidity starts a background task that asks ShooterSoap whether the stored session
 * ID is valid. Back on the UI thread, the task either calls the caller's OnSessionPassed, so the
 * caller must implement ISessionCheck, or opens LoginActivity. ValidateReceive checks an
 * OperationResult's JSON for a true "valid" flag and shows a toast for any other outcome.
 */
package com.fenrotor.com.cartenolimit.cnl.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.ISessionCheck;
import com.fenrotor.com.cartenolimit.cnl.LoginActivity;
import com.fenrotor.com.cartenolimit.cnl.OperationResult;
import com.fenrotor.com.cartenolimit.cnl.ShooterSoap;

import org.json.JSONObject;

public class manager {
    private static manager INSTANCE = null;


    private UserData _user ;

    private manager(){

    }

    /**
     * Synchronized so that two threads calling at once cannot each create a separate instance.
     */
    public static synchronized  manager getInstance(){
        if (INSTANCE == null)
        {
            INSTANCE = new manager();
        }
        return INSTANCE;
    }


    private class IsValidSessionInbackground extends AsyncTask<Void,Void,Void>
    {

        Activity _activity = null;
        JSONObject rslt;


        public IsValidSessionInbackground(Activity activity){
            _activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                ShooterSoap  s = new ShooterSoap();
                // Sends whatever ID UserData holds, which is null if set_SessionID never ran; any
                // failure is swallowed and leaves rslt null, so onPostExecute falls into its catch
                // and shows the error toast.
                rslt = s.sessionIsValid(manager.getInstance().get_user().get_SessionID());
            } catch (Exception e) {
            }
            return  null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (rslt.getBoolean("valid"))
                {
                     // If the caller does not implement ISessionCheck this cast throws, and the
                     // catch below shows the error toast.
                     ISessionCheck s = (ISessionCheck) _activity;
                    s.OnSessionPassed();
                }
                else{
                    // invalid session: redirect to the login screen
                    Intent in = new Intent(_activity, LoginActivity.class);
                    // CLEAR_TOP closes any activities above an existing LoginActivity in the task
                    // instead of stacking a new one.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    _activity.startActivity(in);
                }
            } catch (Exception e) {
                Toast.makeText(_activity.getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();

            }
        }
    }

    public void CheckSessionValidity(Activity caller){
        IsValidSessionInbackground ex =new IsValidSessionInbackground(caller);
        ex.execute();
    }

    /**
     * Creates an empty UserData on first access, so callers never receive null here.
     */
    public UserData get_user(){
        if (_user == null)
            _user = new UserData();
        return _user;
    }


    /**
     * Returns true only for a non-null result with no Exception whose Result is a JSONObject with
     * "valid" true. A false "valid" shows the server's "errorMSg" text; any other failure shows
     * the generic toast.
     */
    public Boolean ValidateReceive (Activity act,OperationResult result){
        Boolean b = false ;

        try {
            if ((result != null) && result.Exception == null )
            {

                JSONObject rsl =  (JSONObject) result.Result;
                if (rsl.getBoolean("valid")){
                    b= true;
                }
                else
                    Toast.makeText(act.getApplicationContext(), rsl.getString("errorMSg"), Toast.LENGTH_LONG).show();

            }
            else
                Toast.makeText(act.getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(act.getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
       return b;
    }
}
