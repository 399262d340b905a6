/*
 * Declares the framework's three Realm model classes as a library module, so that realms
 * configured with it hold exactly these tables, apart from the app's own models.
 */
package com.selnevo.support.framework.realm;

import com.selnevo.support.framework.appinfo.AppLaunchRecord;
import com.selnevo.support.framework.model.AppCommon;
import com.selnevo.support.framework.model.RemoteSetting;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {AppCommon.class, RemoteSetting.class, AppLaunchRecord.class})
public class FrameworkLibraryModule {
}
