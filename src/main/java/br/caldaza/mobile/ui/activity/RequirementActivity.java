/*
 * Lists the user's requests and offers a floating action menu to file a new requirement, complaint
 * or ombudsman entry. RequirementListPresenter is attached to this activity in onResume, which
 * also asks it to load requirements, and detached in onPause. Results arrive through showItems,
 * which fills the RecyclerView, or through showError, which slides in a GenericErrorFragment. Each
 * create screen is started with request code 2, and when one returns RESULT_OK this activity
 * finishes too. While the menu is expanded a background panel covers the screen, and tapping the
 * panel collapses the menu.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.RequirementListView;
import br.caldaza.mobile.presenter.RequirementListPresenter;
import br.caldaza.mobile.service.response.requirement.RequestSummary;
import br.caldaza.mobile.ui.adapter.RequirementAdapter;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.List;

public final class RequirementActivity extends BaseActivity implements RequirementListView {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.progress) ProgressBar progressBar;
  @BindView(R.id.requirement_list) RecyclerView listOfRequirementItem;
  @BindView(R.id.create_requirement_fab) FloatingActionsMenu fabMenu;
  @BindView(R.id.new_requirement) FloatingActionButton fabNewRequirement;
  @BindView(R.id.new_complaint) FloatingActionButton fabNewComplaint;
  @BindView(R.id.new_ombudsman) FloatingActionButton fabNewOmbudsman;
  @BindView(R.id.background_panel) FrameLayout backgroundPanel;

  RequirementListPresenter presenter;
  UserSession session;

  @Override protected String getScreenName() {
    return "Requerimento - Consultar";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_requirement;
  }

  /**
   * All three create screens share code 2, so a successful creation from any of them closes this
   * list as well.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(resultCode == RESULT_OK) {

      switch (requestCode) {
        case 2:
          finish();
          break;
      }
    }
  }

  @Override public void showError(String message) {
    progressBar.setVisibility(View.GONE);

    Fragment fragment =
      GenericErrorFragment.newInstance(message, R.drawable.ic_erro_requerimento);

    FragmentManager fm = getSupportFragmentManager();

    // The error fragment is added on top of requirement_container with an upward slide-in and no
    // exit animation, leaving the list and progress bar views in place.
    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.requirement_container, fragment).commit();
  }

  @Override public void showItems(List<RequestSummary> items) {
    progressBar.setVisibility(View.GONE);

    RequirementAdapter adapter = new RequirementAdapter(items);

    // The cache size equals the item count, so every row stays bound once created. With 15
    // requests, 15 off-screen views are kept instead of being rebound on scroll.
    listOfRequirementItem.setItemViewCacheSize(items.size());
    listOfRequirementItem.setLayoutManager(new LinearLayoutManager(this,
      LinearLayoutManager.VERTICAL,
      false));
    listOfRequirementItem.setAdapter(adapter);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setSupportActionBar(toolbar);

    ActionBar supportActionBar = getSupportActionBar();

    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // The bar stays visible until showItems or showError hides it.
    progressBar.setVisibility(View.VISIBLE);

    // Tapping the dimmed panel hides it and collapses the menu. The menu listener below hides the
    // panel again on collapse, which changes nothing.
    backgroundPanel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        backgroundPanel.setVisibility(View.GONE);
        fabMenu.collapse();
      }
    });

    fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
      @Override public void onMenuExpanded() {
        backgroundPanel.setVisibility(View.VISIBLE);
      }

      @Override public void onMenuCollapsed() {
        backgroundPanel.setVisibility(View.GONE);
      }
    });

    fabNewRequirement.setTitle("Novo Requerimento");
    fabNewRequirement.setIcon(R.drawable.ic_fab_requerimentos);

    fabNewComplaint.setTitle("Nova Reclamação");
    fabNewComplaint.setIcon(R.drawable.ic_fab_reclamacoes);

    fabNewOmbudsman.setTitle("Nova Ouvidoria");
    fabNewOmbudsman.setIcon(R.drawable.ic_fab_ouvidoria);

    session = SessionPreferences.getInstance(getApplication());

    presenter = new RequirementListPresenter(getApplicationContext());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if(item.getItemId() == android.R.id.home) onBackPressed();

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
    presenter.detachView();
  }

  /**
   * Attaching before loading lets the presenter deliver results to this view. Together with
   * detachView in onPause, this reloads the list each time the screen returns to the foreground.
   */
  @Override protected void onResume() {
    super.onResume();

    presenter.attachView(this);
    presenter.loadRequirements();
  }

  /**
   * Each tap collapses the menu first, which through the menu listener also hides the background
   * panel, and then opens the create screen.
   */
  @OnClick(R.id.new_complaint) public void onTapNewComplaint() {
    fabMenu.collapse();
    startActivityForResult(new Intent(this, NewComplaintActivity.class), 2);
  }

  @OnClick(R.id.new_ombudsman) public void onTapNewOnbudsman() {
    fabMenu.collapse();
    startActivityForResult(new Intent(this, NewOmbudsmanActivity.class), 2);
  }

  @OnClick(R.id.new_requirement) public void onTapNewRequirement() {
    fabMenu.collapse();
    startActivityForResult(new Intent(this, NewRequirementActivity.class), 2);
  }
}
