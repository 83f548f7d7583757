/*
 * Lists the active account's team members, sorted by name with deleted entries left out. Tapping a
 * row opens TeamDetailFragment with that row's id, and the footer's add button opens it empty for
 * a new entry. Each resume builds a new adapter and reloads the list on the io scheduler, with
 * results delivered on the main thread. Pause unsubscribes that load and dismisses the HUD. The
 * header's right button toggles the adapter's edit mode, and in that mode a row's cross deletes
 * the entry through the view model and drops it from the shown list.
 */
package com.dalrotra.pidgenius.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.TeamViewModel;

import io.swagger.client.model.MyTeam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Team fragment
 */
public class TeamFragment extends Fragment
{
    //region # Fields

    private static final String TAG = LogUtils.makeLogTag(TeamFragment.class);

    /**
     * KProgressHUD object
     */
    private KProgressHUD hud;

    /**
     * List View object
     */
    private ListView listView;

    /**
     * Team adapter object
     */
    private TeamAdapter teamAdapter;

    /**
     * Team view model
     */
    private TeamViewModel viewModel;

    /**
     * Custom button footer
     */
    private CustomAddButton addButton;

    /**
     * List of items to display
     */
    private List<MyTeam> items;

    /**
     * Subscription of the running load
     */
    private Subscription subscription;

    //endregion


    //region # Life Cycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.team_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.team_list);

        // The footer reuses the treatment footer layout. Only its add button's title is changed.
        View footerView = inflater.inflate(R.layout.treatment_footer, null, false);
        addButton = (CustomAddButton) footerView.findViewById(R.id.btn_add);
        addButton.getTitle().setText(R.string.team_add);

        // Passing false for isSelectable keeps the footer out of item clicks, so pos in the click
        // listener always refers to a data row.
        listView.addFooterView(footerView, null, false);
        listView.setFooterDividersEnabled(false);

        // The divider is 1 pixel high, and the footer gets no divider above it.
        listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                Bundle extras = new Bundle();
                // pos indexes the adapter's sorted, filtered list. Only the id is passed, and the
                // detail screen loads the entry itself.
                extras.putString(TeamDetailFragment.EXTRA_ID, teamAdapter.getItem(pos).getId());

                TeamDetailFragment fragment = new TeamDetailFragment();
                fragment.setArguments(extras);

                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
            }
        });

        addButton.setButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A detail fragment without arguments starts empty and creates a new entry when
                // saved.
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, new TeamDetailFragment());
            }
        });

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = new TeamViewModel(getActivity());
    }


    @Override
    public void onResume()
    {
        super.onResume();

        final BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(TeamFragment.class.getSimpleName());

        setupHeader(activity);

        // Loading on every resume means the list is fetched again when the user comes back from
        // the detail screen, so saves and emergency changes show up.
        loadData();
    }


    @Override
    public void onPause()
    {
        super.onPause();

        if (subscription != null)
        {
            // Unsubscribing stops the list load's callbacks. A delete request is not kept in this
            // field, so it is not stopped here.
            subscription.unsubscribe();
        }

        if (hud != null)
        {
            hud.dismiss();
        }
    }

    //endregion


    //region # Methods

    /**
     * Initialize header bar
     *
     * @param activity Activity object
     */
    protected void setupHeader(final BaseActivity activity)
    {
        activity.getHeaderBar().textTitle().setText(R.string.team_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);

        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // teamAdapter is created in loadData, which runs right after this method in
                // onResume, so it exists before any click.
                if (teamAdapter.isEditMode())
                {
                    teamAdapter.setEditMode(false);

                    activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
                }
                else
                {
                    teamAdapter.setEditMode(true);

                    activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
                }

                // Setting the adapter again makes the list rebuild every row, so the right-hand
                // images switch between cross and SOS. Each resume creates a new adapter in view
                // mode, and this method resets the icon to match.
                listView.setAdapter(teamAdapter);
            }
        });
    }


    /**
     * Load all data and insert them into the layout
     */
    protected void loadData()
    {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        final String accountId = AccountUtils.getActiveAccountId(getActivity());

        // The adapter starts with null items, so getCount is 0 until data arrives. It reaches the
        // list only in bindData.
        teamAdapter = new TeamAdapter(getContext(), null);

        // Querying on the io scheduler and observing on the main thread lets the callbacks touch
        // the views and HUD directly.
        subscription = viewModel.getAllMyTeam(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyTeam>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        hud.dismiss();

                        // On error the empty adapter is still bound, so the list shows no rows,
                        // but the footer with the add button stays.
                        bindData();

                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onNext(List<MyTeam> list)
                    {
                        hud.dismiss();

                        // A new filtered list is built. The items field is shared with the delete
                        // listener, which removes rows from it by position.
                        items = new ArrayList<>();

                        for (MyTeam item : list)
                        {
                            if (!item.getIsDeleted())
                            {
                                items.add(item);
                            }
                        }

                        Collections.sort(items, new Comparator<MyTeam>()
                        {
                            @Override
                            public int compare(MyTeam left, MyTeam right)
                            {
                                // Sorting ignores case, so "adams" comes before "Baker" and
                                // "Cole".
                                return left.getName().compareToIgnoreCase(right.getName());
                            }
                        });

                        teamAdapter.setItems(items);

                        bindData();
                    }
                });

        // The listener reads items when the cross is pressed, and the list is built before the
        // adapter reaches the list view, so items is set by then.
        teamAdapter.setRightListener(new TeamAdapter.RightListener()
        {
            @Override
            public void onClick(final int pos, MyTeam item)
            {
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .show();

                // No scheduler is set, and the returned subscription is not stored, so onPause
                // does not cancel a running delete.
                viewModel.deleteMyTeam(item.getId())
                        .subscribe(new Subscriber<Boolean>()
                        {
                            @Override
                            public void onCompleted()
                            {

                            }


                            @Override
                            public void onError(Throwable e)
                            {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                                hud.dismiss();
                            }


                            @Override
                            public void onNext(Boolean success)
                            {
                                // pos indexes the same list the adapter holds, so it matches
                                // items. For example, pos 1 in [Adams, Baker, Cole] removes Baker
                                // and leaves [Adams, Cole].
                                items.remove(pos);

                                teamAdapter.setItems(items);

                                listView.setAdapter(teamAdapter);

                                hud.dismiss();
                            }
                        });
            }
        });
    }


    /**
     * Bind data
     */
    protected void bindData()
    {
        // Setting the adapter again, rather than notifying it, is how each caller here makes the
        // list rebuild its rows.
        listView.setAdapter(teamAdapter);
    }

    //endregion
}
