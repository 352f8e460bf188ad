/*
 * Forwards activity lifecycle callbacks, dialog creation and preparation, and options-menu
 * creation to a KineticHost built for the given activity. The host exists only from onCreate until
 * onDestroy, so every other forwarding method needs onCreate to have run first.
 */
package jp.co.talrovo.kineticlib;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;

public class ActivityLifecycleDelegate {
public KineticHost delegate = null;
public KineticActivity activity = null;

public ActivityLifecycleDelegate(KineticActivity activity){
	this.activity = activity;
}

public void onCreate(Bundle savedInstanceState){
	delegate = new KineticHost(activity, activity);
	delegate.onCreate(savedInstanceState);
}

public void onStart(){
	delegate.onStart();
}

public void onRestart(){
	delegate.onRestart();
}

public void onResume(){
	delegate.onResume();
}

public void onPause(){
	delegate.onPause();
}

public void onStop(){
	delegate.onStop();
}

public void onDestroy(){
	delegate.onDestroy();
	// Clearing the host means any forwarded call after this throws NullPointerException until
	// onCreate builds a new one.
	delegate = null;
}

public void onLowMemory(){
	delegate.onLowMemory();
}

public Dialog createDialog(int id, Bundle args){
	return  delegate.createDialog(id, args);
}

public void onPrepareDialog(int id, Dialog dialog, Bundle args){
	delegate.prepareDialog(id, dialog, args);
}

public boolean onCreateOptionsMenu(Menu menu){
	return delegate.onCreateOptionsMenu(menu);
}


}
