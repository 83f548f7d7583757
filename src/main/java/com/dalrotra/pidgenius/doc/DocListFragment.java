/*
 * Lists the current account's documents of one type, whose label arrives in the EXTRA_DOCTYPE
 * argument. The full list is fetched, filtered to non-deleted documents of the matching type,
 * sorted by name or date as the header control chooses, and handed to a DocAdapter. Tapping a row
 * opens DocDetailFragment with that document's id and type, and the footer button opens it with
 * the type alone. The header bar's right button toggles the adapter's edit mode, and the adapter's
 * right listener deletes a document after a confirm dialog. The calls run in this order: onCreate
 * makes the view model, onCreateView builds the list, header and footer, and onActivityCreated
 * reads the arguments and calls loadData, which creates docAdapter. onDestroyView cancels the
 * current request and closes the spinner.
 */
package com.dalrotra.pidgenius.doc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import com.dalrotra.pidgenius.ui.CustomOrder;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.DocViewModel;

import io.swagger.client.model.MyDoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocListFragment extends Fragment {

  // ------------------------------------------------------------------------------------------------------------------

  private static final String TAG = LogUtils.makeLogTag(DocListFragment.class);

  // ------------------------------------------------------------------------------------------------------------------

  public static final String EXTRA_DOCTYPE = "EXTRA_DOCTYPE";

  // ------------------------------------------------------------------------------------------------------------------

  private DocViewModel viewModel;

  /**
   * Carries a header row at adapter position 0 and a footer row after the documents, so list
   * positions are one ahead of indexes into items.
   */
  private ListView listView;
  /**
   * Created in loadData. The order, edit and click listeners all assume loadData has run.
   */
  private DocAdapter docAdapter;
  private KProgressHUD hud;
  /**
   * Holds only the most recent request. A delete replaces the reference to the load request, so
   * onDestroyView cancels whichever was started last.
   */
  private Subscription subscription;

  /**
   * The filtered list, given to docAdapter by reference and sorted in place by the reorder
   * methods. Delete callbacks remove from it by row index.
   */
  private List<MyDoc> items;

  private CustomOrder order;
  private CustomAddButton addButton;

  /**
   * Holds the label text of the chosen type, not the enum name. It is shown as the title and
   * matched in getDocEnum.
   */
  private String docType = "";

  // ------------------------------------------------------------------------------------------------------------------

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.doc_list_fragment, container, false);

    listView = (ListView)view.findViewById(R.id.doc_list);

    View header = inflater.inflate(R.layout.doc_list_header, null, false);
    order = (CustomOrder)header.findViewById(R.id.order);
    order.setAlphaListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reorderAlpha();
        docAdapter.setItems(items);
        bindData();
      }
    });
    order.setChronoListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reorderChrono();
        docAdapter.setItems(items);
        bindData();
      }
    });
    listView.addHeaderView(header);
    listView.setHeaderDividersEnabled(true);

    View footer = inflater.inflate(R.layout.treatment_footer, null, false);
    addButton = (CustomAddButton)footer.findViewById(R.id.btn_add);
    addButton.getTitle().setText(R.string.doc_list_add);

    listView.addFooterView(footer);
    listView.setFooterDividersEnabled(false);

    listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.default_divider));
    listView.setDividerHeight(1);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer clicks are ignored. With 3 documents, positions 1 to 3 map to items 0
        // to 2, and position 4 is the footer, which is skipped because 4 > getCount().
        if (position == 0 || position > docAdapter.getCount())
          return;
        Bundle b = new Bundle();
        b.putString("EXTRA_ID", docAdapter.getItem(position - 1).getId());
        b.putString(EXTRA_DOCTYPE, docAdapter.getItem(position - 1).getDocType().toString());
        Fragment fragment = new DocDetailFragment();
        fragment.setArguments(b);
        NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
      }
    });

    addButton.setButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString(EXTRA_DOCTYPE, docType);
        Fragment fragment = new DocDetailFragment();
        fragment.setArguments(b);
        NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, fragment);
      }
    });

    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.viewModel = new DocViewModel(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();

    final BaseActivity activity = (BaseActivity)getActivity();
    activity.logScreenView(DocListFragment.class.getSimpleName());
    setupHeader(activity);

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Without arguments no request starts, docType stays "" and docAdapter is never created.
    if (getArguments() != null) {
      docType = getArguments().getString(EXTRA_DOCTYPE);
      loadData();
    }
  }

  @Override
  public void onDestroyView() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
    if (hud != null) {
      hud.dismiss();
    }
    super.onDestroyView();
  }

  protected void setupHeader(final BaseActivity activity) {
    // Title
    activity.getHeaderBar().textTitle().setText(docType);

    // Left Button Bar
    activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
    activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationUtils.back((AppCompatActivity)getActivity());
      }
    });

    // Right Button Bar
    activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
    activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The adapter is set again after the toggle so every row is redrawn in the new mode.
        if (docAdapter.isEditMode()) {
          docAdapter.setEditMode(false);
          activity.getHeaderBar().rightButton().setImageResource(R.drawable.edit_icon);
        } else {
          docAdapter.setEditMode(true);
          activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        }
        listView.setAdapter(docAdapter);
      }
    });
  }

  /**
   * Maps the label in docType to the name of the type enum by comparing it with the two button
   * labels. Anything else, "" included, falls through to "TRAVELLER".
   */
  private String getDocEnum() {
    String medicalString = getString(R.string.doc_medical_btn);
    String administrativeString = getString(R.string.doc_admin_btn);
    if (docType.equals(administrativeString))
      return "ADMINISTRATIVE";
    if (docType.equals(medicalString))
      return "MEDICAL";
    return "TRAVELLER";
  }

  protected void loadData() {
    // Load data
    hud = KProgressHUD.create(getActivity())
      .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
      .setCancellable(false)
      .show();

    String accountId = AccountUtils.getActiveAccountId(getActivity());
    // Starts empty so the right listener can be attached below. The result is posted through the
    // main thread's queue, so onNext runs after this method has returned.
    docAdapter = new DocAdapter(getContext(), new ArrayList<MyDoc>());
    subscription = viewModel.getAllMyDoc(accountId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<List<MyDoc>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
          hud.dismiss();
          Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNext(List<MyDoc> myDocs) {
          hud.dismiss();

          // Keep only non-deleted documents of the selected type
          items = new ArrayList<MyDoc>();
          for (MyDoc i : myDocs) {
            // getDocEnum is called again for each document. The comparison uses the enum's text
            // form against the mapped name.
            if (!i.getIsDeleted() && i.getDocType().toString().equals(getDocEnum()))
              items.add(i);
          }

          // A reload keeps whichever sort order the header control currently selects.
          if (order.isAlphaSelected())
            reorderAlpha();
          else
            reorderChrono();

          docAdapter.setItems(items);
          bindData();
        }
      });

    docAdapter.setRightListener(new DocAdapter.RightListener() {
      @Override
      public void onClick(final int position, final MyDoc item) {
        new AlertDialog.Builder(getActivity())
          .setTitle(R.string.confirm_title)
          .setMessage(getResources().getString(R.string.doc_list_delete_document_text))
          .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

              hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

              // position is the index the adapter reported for the row, and it matches items
              // because the adapter was given this same list.
              subscription = viewModel.deleteMyDoc(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    hud.dismiss();
                  }

                  @Override
                  public void onNext(Boolean deleted) {
                    // Removes by index, not by id. It relies on items not being reordered between
                    // opening the dialog and the reply.
                    items.remove(position);
                    docAdapter.setItems(items);
                    listView.setAdapter(docAdapter);
                    hud.dismiss();
                  }
                });
            }
          })
          .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.cancel();
            }
          }).show();
      }
    });
  }

  protected void bindData() {
    listView.setAdapter(docAdapter);
  }

  // ------------------------------------------------------------------------------------------------------------------

  protected void reorderAlpha() {
    // A document with no name sorts before named ones. Names are compared without regard to case.
    Collections.sort(items, new Comparator<MyDoc>() {
      @Override
      public int compare(MyDoc lhs, MyDoc rhs) {
        if (lhs.getName() == null)
          return -1;
        if (rhs.getName() == null)
          return 1;
        return lhs.getName().compareToIgnoreCase(rhs.getName());
      }
    });
  }

  protected void reorderChrono() {
    Collections.sort(items, new Comparator<MyDoc>() {
      @Override
      public int compare(MyDoc lhs, MyDoc rhs) {
        if (lhs.getDate() == null)
          return -1;
        if (rhs.getDate() == null)
          return 1;
        // Dates are compared as text, so the order is chronological only if the strings use a
        // fixed-width year-first form such as zero-padded year-month-day.
        return lhs.getDate().compareToIgnoreCase(rhs.getDate());
      }
    });
  }
}
