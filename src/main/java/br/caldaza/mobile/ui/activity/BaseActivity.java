package br.caldaza.mobile.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.ui.fragment.ErrorFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for all screens here. onCreate inflates getLayoutId(), binds the views and may record a
 * screen-open event. onStop may record the matching close. Every onResume checks connectivity and
 * shows an overlay when offline.
 */
public abstract class BaseActivity extends AppCompatActivity {
	
	private static final String NO_CONNECTION_TAG = "noConnection";
	private ErrorFragment noConnectionDialog;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to every view this activity
		// inflates. It has to happen here, before any layout is inflated.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	/***
	 * Implements to get the title of window used to register analytics.
	 * Return null if don't want register the analytics for this activity
	 */
	protected abstract String getScreenName();
	
	/**
	 * Does nothing while online. While offline, it adds the error fragment over
	 * android.R.id.content, in place of one an earlier call left there (or that a recreated
	 * screen got back). It is called from onResume, so it runs each time the screen comes back.
	 */
	public void checkConnection()
	{
		if(!isConnected())
		{
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, 0);
			Fragment shown = fragmentManager.findFragmentByTag(NO_CONNECTION_TAG);
			if (shown != null) {
				fragmentTransaction.remove(shown);
			}
			noConnectionDialog = (ErrorFragment) ErrorFragment.newInstance(
                "Você não está conectado à internet.", "Sem Conexão", R.drawable.erro_wifi);
			
			
			noConnectionDialog.setCloseListener (
                                new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										// A new transaction is needed because the one that added
										// the overlay has already been committed and cannot be
										// reused.
										fragmentTransaction = fragmentManager.beginTransaction();
										fragmentTransaction.setCustomAnimations(0, R.anim.slide_in_down);
										fragmentTransaction.remove (noConnectionDialog).commit();
									}
								}
			);
			
			noConnectionDialog.setRetryListener (
								new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										fragmentTransaction = fragmentManager.beginTransaction();
										fragmentTransaction.setCustomAnimations(0, R.anim.slide_in_down);
										fragmentTransaction.remove (noConnectionDialog).commit();
										// The overlay is removed first and then connectivity is
										// checked again. If the device is still offline, a fresh
										// overlay is added.
										checkConnection();
									}
								}
			);
			
			fragmentTransaction.add(android.R.id.content, noConnectionDialog, NO_CONNECTION_TAG).commit();
		}
	}
	
	/***
	 * Return the resource identifying the layout
	 * @return resource identifying the layout
	 */
	protected abstract int getLayoutId();
	
	/***
	 * Binds views of views layout
	 */
	protected void bindViews() {
		// The Unbinder is kept so that onDestroy can clear the bindings. unbindViews needs
		// bindViews to have run first.
		unbinder = ButterKnife.bind(this);
	}
	
	/***
	 * Unbinds views of views layout
	 */
	protected void unbindViews() {
		unbinder.unbind();
	}
	
	public boolean isConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo returns null, which counts as offline. A
		// network that is still connecting counts as connected.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
	private Unbinder unbinder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//call the super
		super.onCreate (savedInstanceState);
		
		//Get the layout ID
		setContentView(getLayoutId());
		
		//Binds the object;
		bindViews();
		
		//Register the analytics view
		if (org.apache.commons.lang3.StringUtils.isNotBlank(this.getScreenName()))
			AnalyticsTracker.trackScreenOpen (getApplicationContext(), this.getScreenName());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this call the bound view fields are null, so no code that runs later may touch
		// them.
		unbindViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		checkConnection();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (org.apache.commons.lang3.StringUtils.isNotBlank(this.getScreenName()))
			AnalyticsTracker.trackScreenClose (getApplicationContext(), this.getScreenName());
	}
}
