/*
 * Callback through which the adapter reports which organisation the user selected.
 */
package com.talvaza.crestfitnessapp.organisation;

public interface Organisation {

    void onSelectCompany(OrganisationModel contentModel);
}
