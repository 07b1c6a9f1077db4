/*
 * Builds the two slip pages anew on each resume and fills them from the presenter's answer.
 * onStart creates a fresh BankSlipListPresenter. onResume shows the progress bar, attaches the
 * activity as the presenter's view, rebuilds the pager and only then asks for the slips, so the
 * adapter exists when the answer comes. Each list goes to BankSlipPagerAdapter, which fills the
 * RecyclerView it stored for that page or adds a message fragment when the list is empty. A page
 * listener and onStop report screen open and close events to AnalyticsTracker.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.BankSlipListView;
import br.caldaza.mobile.domain.model.PendingStatus;
import br.caldaza.mobile.presenter.BankSlipListPresenter;
import br.caldaza.mobile.service.response.BoletoResponse;
import br.caldaza.mobile.ui.adapter.BankSlipAdapter;
import br.caldaza.mobile.ui.fragment.NewErrorFragment;

import butterknife.BindView;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Two-tab list of bank slips, where tab 0 holds pending slips and tab 1 the rest. The presenter
 * answers through BankSlipListView with showBankSlips or showError.
 */
public class BankSlipListActivity extends BaseActivity implements BankSlipListView
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabanim_tabs)
    TabLayout tabLayout;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    private BankSlipPagerAdapter pagerAdapter;

    private BankSlipListPresenter presenter;

    /**
     * On each page switch the selected page is reported open and the other closed, e.g. selecting
     * position 1 opens the not-pending screen and closes the pending one.
     */
    private void setupPageListener()
    {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                switch (position)
                {
                    // Pendentes
                    case 0:
                        AnalyticsTracker.trackScreenOpen(
                                getApplicationContext(),
                                "Listagem de Boletos Pendentes");

                        AnalyticsTracker.trackScreenClose(
                                getApplicationContext(),
                                "Listagem de Boletos Não-pendentes");

                        break;

                    // Não pendentes
                    case 1:
                        AnalyticsTracker.trackScreenOpen(
                                getApplicationContext(),
                                "Listagem de Boletos Não-pendentes");

                        AnalyticsTracker.trackScreenClose(
                                getApplicationContext(),
                                "Listagem de Boletos Pendentes");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }

    @Override
    public void showError(String errorMessage)
    {
        // Hides the bar that onResume showed and adds the error fragment over the list holder with
        // a slide-up entry; the 0 means no exit animation.
        progressBar.setVisibility(View.GONE);

        Fragment errorFragment = NewErrorFragment.newInstance(errorMessage,
                R.drawable.ic_erro_boleto);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.content_bank_slip_list_holder, errorFragment)
                .commit();
    }

    @Override
    public void showBankSlips(List<BoletoResponse> pendingBankSlips, List<BoletoResponse> notPendingBankSlips)
    {
        // Both lists are passed on even when empty, and the adapter chooses between rows and a
        // message; pagerAdapter was set by setupViewPager during onResume.
        progressBar.setVisibility(View.GONE);

        pagerAdapter.showPendingBankSlips(pendingBankSlips);
        pagerAdapter.showNotPendingBankSlips(notPendingBankSlips);
    }

    @Override
    protected String getScreenName()
    {
        return "Listagem de Boletos Pendentes";
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bank_slip_list;
    }

    /**
     * Runs on every onResume, building a new adapter so both lists are rebuilt before the reload.
     * The page listeners of the previous resume go first.
     */
    public void setupViewPager()
    {
        viewPager.clearOnPageChangeListeners();
        pagerAdapter = new BankSlipPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter just set, taking their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        setupPageListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up calls onBackPressed and still returns the result of super.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The bar stays visible until showBankSlips or showError hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The view is attached before the load so the presenter has something to answer to, and
        // the pager is rebuilt between the two so the answer fills fresh lists.
        presenter.attachView(this);

        setupViewPager();
        presenter.loadBankSlips();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // onStart runs before the first onResume after each stop, so the presenter exists by the
        // time onResume attaches to it.
        presenter = new BankSlipListPresenter(getApplicationContext());
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Only the not-pending screen is reported closed here, whichever page was showing.
        AnalyticsTracker.trackScreenClose(
                getApplicationContext(),
                "Listagem de Boletos Não-pendentes");
    }

    /**
     * Stores each page's RecyclerView when it creates that page, so the show methods can fill it
     * later. Those methods need instantiateItem to have run for the matching page.
     */
    class BankSlipPagerAdapter extends PagerAdapter
    {
        private RecyclerView pendingList;
        private RecyclerView notPendingList;

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Both layouts are inflated on every call, but only the one for the position is
            // attached and returned: position 0 is the pending page and any other the not-pending
            // page.
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View pendingView = inflater.inflate(R.layout.content_bank_slip_list, container, false);
            View notPendingView = inflater.inflate(R.layout.content_not_pending_bank_slip_list, container, false);

            // A new layout manager is made on each call because a RecyclerView cannot share one
            // with another.
            LinearLayoutManager linearLayout = new LinearLayoutManager(container.getContext(),
                    LinearLayoutManager.VERTICAL, false);

            if (position == 0)
            {
                container.addView(pendingView);
                pendingList = (RecyclerView) pendingView.findViewById(R.id.list);
                pendingList.setLayoutManager(linearLayout);
                return pendingView;
            } else
            {
                container.addView(notPendingView);
                notPendingList = (RecyclerView) notPendingView.findViewById(R.id.list);
                notPendingList.setLayoutManager(linearLayout);
                return notPendingView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view)
        {
            // Page views stay attached to the container
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so identity decides the match.
            return view == object;
        }

        @Override
        public int getCount()
        {
            // The count is fixed at two, matching the positions handled by instantiateItem, the
            // page listener and PendingStatus.fromIndex.
            return 2;
        }

        public void showPendingBankSlips(List<BoletoResponse> pendingBankSlips)
        {
            if (pendingBankSlips.size() > 0)
            {
                // The view cache is sized to the row count so that many off-screen rows are kept,
                // e.g. 7 slips keep up to 7 cached views.
                pendingList.setItemViewCacheSize(pendingBankSlips.size());
                BankSlipAdapter adapterList = new BankSlipAdapter(pendingBankSlips);
                pendingList.setAdapter(adapterList);
            } else
            {
                // Error
                Fragment notBankSlipsFragment = NewErrorFragment.newInstance("Você não possui nenhum boleto em processamento, a vencer ou vencido para consulta.", R.drawable.ic_erro_boleto);
                // An empty pending list shows a message fragment in the pending holder instead of
                // rows.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, 0)
                        .add(R.id.content_bank_slip_list_holder, notBankSlipsFragment)
                        .commit();
            }
        }

        public void showNotPendingBankSlips(List<BoletoResponse> notPendingBankSlips)
        {
            if (notPendingBankSlips.size() > 0)
            {
                notPendingList.setItemViewCacheSize(notPendingBankSlips.size());
                BankSlipAdapter adapterList = new BankSlipAdapter(notPendingBankSlips);
                notPendingList.setAdapter(adapterList);
            } else
            {
                // Error
                Fragment notBankSlipsFragment = NewErrorFragment.newInstance("Você não possui nenhum boleto pago, negociado, bloqueado ou cancelado para consulta.", R.drawable.ic_erro_boleto);
                // The not-pending message goes into its own holder,
                // content_not_pending_list_holder.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, 0)
                        .add(R.id.content_not_pending_list_holder, notBankSlipsFragment)
                        .commit();
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The tab label comes from PendingStatus for this position and is drawn in OpenSans
            // Regular.
            String name = PendingStatus.fromIndex(position).getLabel();
            CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(),
                    "fonts/OpenSans-Regular.ttf"));
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append(name);
            // The span covers the whole label, and being exclusive at both ends it would not
            // spread to text appended later.
            ssb.setSpan(typefaceSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return SpannableString.valueOf(ssb);
        }
    }
}
