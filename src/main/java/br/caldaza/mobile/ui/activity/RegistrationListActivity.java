/*
 * Shows the registrations passed in the intent as a vertical list and returns the one the student
 * taps to the caller. The adapter reports taps through onRegistrationClick, which puts the chosen
 * registration into the result and closes the screen with RESULT_OK.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;
import br.caldaza.mobile.ui.adapter.RegistrationAdapter;

import butterknife.BindView;

import java.util.List;

/**
 * Esta Activity é utilizada exibir lista de matrículas.
 *
 */
public final class RegistrationListActivity extends BaseActivity
	implements RegistrationAdapter.RegistrationClickListener
{
	@BindView( R.id.list_registration )
	RecyclerView listRegistration;
	@BindView( R.id.toolbar )
	Toolbar toolbar;
	/**
	 * Read from the "registrations_list" parcelable extra in onCreate and handed to the adapter.
	 */
	List< RememberRegistrationResponse > registrations;

	@Override
	protected String getScreenName()
	{
		return "Seleção de matrícula";
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_list_registration;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		if ( ab != null )
		{
			ab.setDisplayHomeAsUpEnabled(true);
		}

		//load data
		registrations = getIntent().getExtras().getParcelableArrayList( "registrations_list" );

		//set adapter
		RegistrationAdapter adapter = new RegistrationAdapter( this, registrations );
		adapter.setClickListener( this );
		listRegistration.setAdapter( adapter );
		// The layout manager is set after the adapter. A default LinearLayoutManager stacks the
		// rows vertically.
		listRegistration.setLayoutManager( new LinearLayoutManager( this ) );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();
		// The up arrow behaves like back, and the item is still passed on to the superclass.
		if ( id == android.R.id.home )
		{
			onBackPressed();
		}

		return super.onOptionsItemSelected( item );
	}

	/**
	 * The result reuses the launching intent, so its original extras, including the registration
	 * list, are returned along with "input_registration".
	 */
	@Override
	public void onRegistrationClick( String registration )
	{
		//send result
		Intent resultData = getIntent();
		resultData.putExtra( "input_registration", registration );
		// The analytics event is sent before the result is set and the screen finishes.
		AnalyticsTracker.trackClick( getApplicationContext(), "Autenticação", "Esqueci Minha Matrícula", "Seleção de Matrícula na lista" );
		setResult( RESULT_OK, resultData );
		finish();
	}
}
