package com.dalrotra.pidgenius.sync;

/**
 * Holds only the profile id of an account; the constructor stores the given value as is.
 */
public class Account
{
    //region # Fields

    /**
     * Account profile id
     */
    public String idProfile;

    //endregion


    //region # Constructors

    public Account(String idProfile)
    {
        this.idProfile = idProfile;
    }

    //endregion
}
