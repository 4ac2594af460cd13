/*
 * Plain holder for three strings, _SessionID, _Nom and _PreNom, each null until its setter runs;
 * the manager singleton keeps one shared instance that other code fills and reads.
 */
package com.fenrotor.com.cartenolimit.cnl.Utils;

public class UserData {

    private String _SessionID;
    private String _Nom;
    private String _PreNom;

    public UserData(){

    }

    public String get_SessionID() {
        return _SessionID;
    }

    public void set_SessionID(String _SessionID) {
        this._SessionID = _SessionID;
    }

    public String get_Nom() {
        return _Nom;
    }

    public void set_Nom(String _Nom) {
        this._Nom = _Nom;
    }

    public String get_PreNom() {
        return _PreNom;
    }

    public void set_PreNom(String _PreNom) {
        this._PreNom = _PreNom;
    }
}
