/*
 * Shows the active profile's height and weight over a chosen date range as a two-axis bar chart
 * plus a day-by-day table, and can export the table as a PDF. onResume sets up the header and
 * calls loadData, which reads the stored profile and then calls loadChartData; that fetches the
 * measurements, sorts them, and passes them to bindData and prepareDataSet, which fill the chart
 * and the table. Changing either date picker runs the same chain again. bindData must run before
 * prepareDataSet, because it sets the unit suffixes that the Y-axis labels read. The table rows
 * live in menuElements and tableHeader, which the adapter shares.
 */
package com.dalrotra.pidgenius.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dashboard.Table.TableAdapter;
import com.dalrotra.pidgenius.dashboard.Table.TableRowModel;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.chart.CustomCombinedChart;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.CondensedNumberFormatter;
import com.dalrotra.pidgenius.utils.FileUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;
import com.dalrotra.pidgenius.viewmodel.DashboardHeightViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.HeightWeightDashboard;
import io.swagger.client.model.HeightWeightInput;
import io.swagger.client.model.HeightWeightOutput;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardHeightChartFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(DashboardHeightChartFragment.class);
    private static final int MAX_COLUMN = 3;

    private CustomCombinedChart chart;
    private Button actionButton;

    private ArrayAdapter<String> spinnerAdapter;
    private CustomDate inputFrom;
    private CustomDate inputTo;
    private TextView weight;
    private TextView height;
    private KProgressHUD hud;
    /**
     * Latest measurement list from loadChartData, sorted by date. prepareDataSet matches its
     * entries to days; null or empty means the chart is cleared.
     */
    private HeightWeightOutput items;
    /**
     * Profile read in loadData. bindData takes the displayed height, weight and units from it, and
     * prepareDataSet uses its measurement preference to convert each value.
     */
    private MyProfile profile;
    private RecyclerView listView;
    /**
     * The adapter is built on this same list, so row 0 is always the header and row n is the n-th
     * day of the range.
     */
    private List<TableRowModel> menuElements;
    private TableAdapter adapter;
    /**
     * Holds only the most recent subscription: loadChartData overwrites the one stored by
     * loadData, so onPause cancels whichever request started last.
     */
    private Subscription subscription;

    /**
     * Unit suffixes that bindData sets and the Y-axis formatters read when labels are drawn. They
     * stay empty until a profile with a unit preference has been bound.
     */
    private String heightUOM = "";
    private String weightUM = "";

    /**
     * Row-value series for the table, in column order (height, then weight). It is kept in a field
     * so the runnable posted by prepareDataSet can read it when it runs.
     */
    private List<List<BarEntry>> toShow;

    /**
     * One header instance is reused across reloads. addElementToHeader writes the column titles
     * into it, and it is re-added as row 0 each time.
     */
    private TableRowModel tableHeader = new TableRowModel();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard_height_chart_fragment, container, false);

        actionButton = root.findViewById(R.id.action_btn);
        chart = root.findViewById(R.id.chart);
        weight = root.findViewById(R.id.weight);
        height = root.findViewById(R.id.height);
        inputFrom = root.findViewById(R.id.from_input);
        inputTo = root.findViewById(R.id.to_input);

        spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter
                .add(getActivity().getResources().getString(R.string.dashboard_height_chart_days));
        spinnerAdapter.add(
                getActivity().getResources().getString(R.string.dashboard_height_chart_weeks));
        spinnerAdapter
                .add(getActivity().getResources().getString(R.string.dashboard_height_chart_months));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception ends the export with a message to the user.
                try {
                    // listView is read when the button is clicked, and by then onCreateView has
                    // already assigned it.
                    generatePDF(listView);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        chart.setNoDataText(
                getActivity().getResources().getString(R.string.dashboard_absence_chart_no_data));

        listView = root.findViewById(R.id.table_list);
        menuElements = new ArrayList<>();

        // The adapter keeps a reference to menuElements, so prepareDataSet can clear and refill
        // that list and then hand it back with setMenuList.
        adapter = new TableAdapter(menuElements);
        listView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);


        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        inputFrom.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
            loadData();
            }
        });
        // Default start is the first day of the current month. The time of day is kept here;
        // loadChartData later moves it to midnight.
        inputFrom.setDate(new DateTime().withDayOfMonth(1).getMillis());

        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputTo.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // Default end is the last day of the current month, for example the 30th in April.
        // loadChartData later stretches it to the end of that day.
        inputTo.setDate(new DateTime().withDayOfMonth(new DateTime().dayOfMonth().getMaximumValue()).getMillis());


        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Draws every adapter row off screen into a bitmap and writes each one to a single A4 PDF in
     * the public Downloads folder. It then shows a dialog whose OK button opens the file. Nothing
     * is done when the view has no adapter.
     */
    public void generatePDF(RecyclerView view) {


        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            // Heap limit in kilobytes; one eighth of it becomes the cache's capacity. Cache keys
            // are the row positions as strings.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // Each row gets a fresh holder bound to its position, so rows that are off screen
                // or not yet laid out are rendered too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is fixed to the list's width and height is left unconstrained, so each row
                // takes its natural height before layout and caching.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // A row that produced no drawing cache is not stored. The later lookup then fails
                // for that position, and the row is left out of the PDF.
                if (drawingCache != null) {

                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            // Canvas sized to the list width by the summed row heights, then painted white.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);


            //create Document object
            Document document = new Document(PageSize.A4);
            // Fixed file name, so each export overwrites the previous file. The dialog below
            // rebuilds the same path to open it.
            File filePath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "pid_genius_height_data.pdf");
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(filePath);
                // Binds the document to the file stream. The document itself is opened only when
                // the first image is added.
                PdfWriter.getInstance(document, fileStream);
            } catch (DocumentException | FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be created or bound, the stream is closed, the error text is
                // shown, and the export stops before any dialog appears.
                FileUtils.closeStream(fileStream);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            //open the document
            for (int i = 0; i < size; i++) {
                try {
                    Bitmap bmp = bitmaCache.get(String.valueOf(i));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect; the bytes are handed
                    // to iText as an encoded image.
                    bmp.compress(Bitmap.CompressFormat.PNG , 100, stream);
                    Image cardUsage = Image.getInstance(stream.toByteArray());
                    // Each row image is drawn at half its pixel size and centred on the page.
                    cardUsage.scalePercent(50f);
                    cardUsage.setAlignment(Image.ALIGN_CENTER);

                    // Opening is deferred until the first image exists. If no row succeeds, the
                    // document is never opened.
                    if (!document.isOpen()) {
                        document.open();
                    }
                    document.add(cardUsage);
                } catch (Exception e) {
                    Log.e("TAG-ORDER PRINT ERROR", e.getMessage());
                }

            }
            // Closing an opened document also finishes the writer. When nothing was opened, only
            // the raw stream needs closing.
            if (document.isOpen())
                document.close();
            else
                FileUtils.closeStream(fileStream);
            // The dialog is shown in every case that reaches this point, including when some rows
            // were skipped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
//  Tell the user the file has been generated.
                    new android.support.v7.app.AlertDialog.Builder(getContext())
                            .setTitle("Success")
                            .setMessage("PDF File Generated Successfully.")

                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Open the generated PDF using an Intent
                                    String filePath = Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS) + "/pid_genius_height_data.pdf";
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // From Android N on, the file is shared through a FileProvider
                                    // whose authority is the package name plus ".provider", and
                                    // read permission is granted to the receiving app. Older
                                    // versions pass a file Uri with an explicit PDF type through a
                                    // chooser.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File file = new File(filePath);
                                        Uri photoURI = FileProvider.getUriForFile(getContext(),
                                                getActivity().getPackageName() + ".provider", file);
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                        intent2.setData(photoURI);
                                        intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(intent2);
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
                                        Intent intent2 = Intent.createChooser(intent, "Open File");
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2);
                                    }
                                }
                            })
                            .show();
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is a BaseActivity; the header bar and screen logging come from
        // it.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.logScreenView(DashboardHeightChartFragment.class.getSimpleName());
        setupHeader(baseActivity);

        // Data is reloaded on every resume, so a return to this screen picks up changes made
        // elsewhere.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending request and removes the spinner, so callbacks and the HUD do not
        // outlive the visible screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Sets the title and back arrow, and clears the right button's image and listener so nothing
     * set by a previous screen stays active.
     */
    protected void setupHeader(BaseActivity baseActivity) {
        baseActivity.getHeaderBar().textTitle().setText(R.string.dashboard_height_chart_title);
        baseActivity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        baseActivity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        baseActivity.getHeaderBar().rightButton().setImageBitmap(null);
        baseActivity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    /**
     * Reads the active account's stored profile on the IO scheduler and delivers it on the main
     * thread. The chart request starts only after a profile arrives, so bindData always has one.
     */
    protected void loadData() {

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        ProfileViewModel profileViewModel = new ProfileViewModel(getActivity());
        subscription = profileViewModel.getLocalProfileWithIdProfile(idProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MyProfile myProfile) {
                        // The profile is stored before loadChartData, which relies on it through
                        // bindData and prepareDataSet.
                        profile = myProfile;
                        loadChartData();
                    }
                });
    }

    /**
     * Requests the measurements for the picked range. On success it sorts them and binds them; on
     * failure it shows the error message.
     */
    protected void loadChartData() {
        // Not cancellable, so input stays blocked until onNext, onError or onPause dismisses it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        DashboardHeightViewModel model = new DashboardHeightViewModel(getActivity());
        HeightWeightInput input = new HeightWeightInput();
        // The start is midnight of the first picked day. For example, picking 1 March with any
        // time of day sends the millis for 1 March 00:00:00.000.
        DateTime from = new DateTime().withMillis(inputFrom.getDate().getTimeInMillis()).withTimeAtStartOfDay();
        // Both bounds are sent as decimal millisecond strings. The start is midnight and the end
        // is 23:59:59.999 of the chosen day.
        DateTime to = new DateTime().withMillis(inputTo.getDate().getTimeInMillis()).withTime(23, 59, 59, 999);
        // Both the start and end are sent as decimal millisecond strings; the end is 23:59:59.999
        // of the chosen day.
        input.setDateFrom(String.valueOf(from.getMillis()));
        input.setDateTo(String.valueOf(to.getMillis()));
        input.setIdProfile(idProfile);
        subscription = model.list(input)
                .subscribe(new Subscriber<HeightWeightOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(HeightWeightOutput heightWeightDashboards) {
                        hud.dismiss();
                        items = heightWeightDashboards;
                        // Sorts in place by date string. Entries with no date come first. Other
                        // dates are compared as text ignoring case, which is chronological for
                        // millisecond strings of equal length: "1699999999999" sorts before
                        // "1700000000000".
                        Collections.sort(items, new Comparator<HeightWeightDashboard>() {
                            @Override
                            public int compare(HeightWeightDashboard c1, HeightWeightDashboard c2) {
                                // Two null dates count as equal. A null first date sorts before a
                                // present one, and a present first date sorts after a null one.
                                if (c1.getDate() == null) {
                                    return c2.getDate() == null ? 0 : -1;
                                } else if (c2.getDate() == null) {
                                    return 1;
                                } else {
                                    return c1.getDate().compareToIgnoreCase(c2.getDate());
                                }

                            }
                        });
                        // The list is sorted before binding, so when prepareDataSet scans for each
                        // day, it finds that day's entries in date order.
                        bindData();
                    }
                });
    }

    /**
     * Shows the profile's current height and weight, appends the unit suffix, and records the
     * suffixes for the axis labels before building the chart and table.
     */
    protected void bindData() {
        CondensedNumberFormatter formatter = CondensedNumberFormatter.create(Locale.getDefault(), getResources());

        if (profile.getMyHeight() != null) {
            // longValue drops the fraction before formatting, so 172.9 is shown as 172.
            height.setText(formatter.format(profile.getMyHeight().longValue()));
        }

        if (profile.getMyWeight() != null) {
            weight.setText(formatter.format(profile.getMyWeight().longValue()));
        }
        if (profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
            if (measurementPreference.getWeightUnit() != null) {
                String weightUnit;
                if (measurementPreference.getWeightUnit() != null) {
                    weightUnit = measurementPreference.getWeightUnit().getUnit().toString();
                    // Only "KG" gives kilograms. Any other unit value is shown and labelled as
                    // pounds.
                    switch (weightUnit) {
                        case "KG":
                            weightUM = "kg";
                            weight.setText(weight.getText() + " kg");
                            break;
                        default:
                            weightUM = "pounds";
                            weight.setText(weight.getText() + " pounds");
                            break;
                    }
                }
            }
            if (measurementPreference.getHeightUnit() != null) {
                String heightUnit;
                if (measurementPreference.getHeightUnit() != null) {
                    heightUnit = measurementPreference.getHeightUnit().getUnit().toString();
                    // Only "CM" gives centimetres. Any other unit value is shown and labelled as
                    // inches.
                    switch (heightUnit) {
                        case "CM":
                            heightUOM = "cm";
                            height.setText(height.getText() + " cm");
                            break;
                        default:
                            heightUOM = "in";
                            height.setText(height.getText() + " in");
                            break;
                    }
                }
            }
        }
        prepareDataSet();
    }

    /**
     * Rebuilds the table rows and the chart for the picked range. Day i of the range maps to chart
     * x = i and table row i + 1, with row 0 being the header.
     */
    protected void prepareDataSet() {
        menuElements.clear();
        chart.invalidate();
        adapter.setMenuList(menuElements);
        Calendar dateFrom = inputFrom.getDate();
        Calendar dateTo = inputTo.getDate();

        // Calendar months start at 0 and Joda months at 1, hence the + 1. Both dates keep the
        // current time of day, so the difference is a whole number of days.
        final DateTime from = new DateTime().withDate(dateFrom.get(Calendar.YEAR), dateFrom.get(Calendar.MONTH) + 1, dateFrom.get(Calendar.DAY_OF_MONTH));
        final DateTime to = new DateTime().withDate(dateTo.get(Calendar.YEAR), dateTo.get(Calendar.MONTH) + 1, dateTo.get(Calendar.DAY_OF_MONTH));
        // For 1 March to 31 March this is 30, so the range has 31 days, indexed 0 to 30.
        final int finalDiff = Days.daysBetween(from, to).getDays();

        // runOnUiThread runs at once on the UI thread and otherwise queues in posting order.
        // Either way, the header, blank rows and date column exist before the later runnable
        // writes values into them.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuElements.add(tableHeader);

                for (int j = 0; j <= finalDiff + 1; j++) {
                    TableRowModel rowModel = new TableRowModel();
                    menuElements.add(rowModel);
                }
                setDates(finalDiff, from);
                adapter.setMenuList(menuElements);
            }
        });



        // If either picker has no day set, the chart is emptied and only the blank rows remain.
        if (!dateFrom.isSet(Calendar.DAY_OF_MONTH) || !dateTo.isSet(Calendar.DAY_OF_MONTH)) {
            chart.setData(null);
        } else {
            // An inverted range shows an error and stops. The rows posted above stay, and the
            // chart keeps its previous data.
            if (dateFrom.compareTo(dateTo) > 0) {
                ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_height_chart_error_dates_inverted);
                return;
            }
            if (items != null && items.size() != 0) {

                int months = Months.monthsBetween(from, to).getMonths();

                // A range longer than two months only triggers a warning; the chart and table are
                // still built.
                if (months > 2) {
                    ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_height_chart_error_days);
                }
                List<BarEntry> height = new ArrayList<>();
                List<BarEntry> weightData = new ArrayList<>();


                // Mock mode plots generated values for every day instead of matching real entries.
                if(SyncUtils.shouldMock(getActivity())){
                    // The fixed seed yields the same figures on every load: heights in [160, 190)
                    // and weights in [55, 120).
                    Random rand = new Random(42);
                    float y;
                    for (int i = 0; i < finalDiff + 1; i++) {
                        y = 160 + rand.nextFloat() * 30;
                        height.add(new BarEntry(i - .3f, y));
                    }
                    for (int i = 0; i < (finalDiff + 1); i++) {
                        y = 55 + rand.nextFloat() * 65;
                        weightData.add(new BarEntry(i, y));
                    }

                } else {

                    // For each day of the range, the first item whose date falls on that day
                    // supplies the values. Days with no matching item get no bar and no table
                    // value.
                    for (int i = 0; i < finalDiff + 1; i++) {
                        for (HeightWeightDashboard item : items) {
                            if (CalendarUtils.isTheSameDay(StringUtils.fromMillisString(item.getDate()), from.plusDays(i))) {
                                float y = item.getHeight().floatValue();
                                float wd = item.getWeight().floatValue();
                                if (profile.getMeasurementPreference() != null) {
                                    MyProfileMeasurementPreference preference = profile.getMeasurementPreference();
                                    if (preference.getWeightUnit() != null) {
                                        if (preference.getWeightUnit() != null && preference.getWeightUnit().getUnit().toString().equals("POUNDS")) {
                                            // Converted values are rounded to two decimals; for
                                            // example, 154.3236 becomes Math.round(15432.36) / 100
                                            // = 154.32.
                                            wd = Math.round((float) StringUtils.kgToLb(wd) * 100) / 100f;
                                        }
                                    }
                                    if (preference.getHeightUnit() != null) {
                                        if (preference.getHeightUnit() != null && preference.getHeightUnit().getUnit().toString().equals("INCH")) {
                                            y = Math.round((float) StringUtils.cmToInch(y) * 100) / 100f;
                                        }
                                    }
                                }

                                // The weight bar sits at x = i and the height bar at i + 0.3, so
                                // the two do not overlap. Rounding x to the nearest whole number
                                // recovers i for the table row.
                                height.add(new BarEntry(i + .3f, y));
                                weightData.add(new BarEntry(i, wd));
                                break;
                            }
                        }
                    }
                }

                // Height is plotted against the left axis and weight against the right, each in
                // its own colour, with values labelled to one decimal.
                BarDataSet heightData = new BarDataSet(height, getString(R.string.height_string));
                heightData.setAxisDependency(YAxis.AxisDependency.LEFT);
                heightData.setColor(ContextCompat.getColor(getActivity(), R.color.colorHeight));
                heightData.setDrawValues(true);
                heightData.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorHeight));
                heightData.setValueTextSize(6f);
                heightData.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.1f", value);
                    }
                });
                BarDataSet weightDataSet = new BarDataSet(weightData, getString(R.string.weight_string));
                weightDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorWeight));
                weightDataSet.setDrawValues(true);
                weightDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                weightDataSet.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorWeight));
                weightDataSet.setValueTextSize(6f);
                weightDataSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.1f", value);
                    }
                });

                heightData.setValues(height);
                weightDataSet.setValues(weightData);

                // Converts an x value to the day of the month of from plus that many days. If from
                // is 1 March, x = 2.3 truncates to 2 and gives 3 followed by StringUtils' suffix.
                final IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        final int dayOfMonth = from.plusDays((int) value).getDayOfMonth();
                        return dayOfMonth + StringUtils.getDayOfMonthSuffix(dayOfMonth);
                    }
                };

                // List order sets the table columns: height goes to column 2 and weight to column
                // 3, matching the header titles set by indexes 0 and 1.
                toShow = new ArrayList<>();
                toShow.add(height);
                addElementToHeader(getString(R.string.height_string), 0);
                toShow.add(weightData);
                addElementToHeader(getString(R.string.weight_string), 1);

                // Fills the value cells after the date rows posted earlier, then hands the list
                // back so the adapter redraws.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (List<BarEntry> item : toShow) {
                            setElementToTable(item, toShow.indexOf(item) + 1);
                        }
                        adapter.setMenuList(menuElements);
                    }
                });





                // Bar width in x units. Each day spans one unit, so a weight bar covers i ± 0.05
                // and a height bar covers i + 0.25 to i + 0.35.
                final float weight = .1f;
                BarData barData = new BarData();
                barData.setBarWidth(weight);
                barData.addDataSet(weightDataSet);
                barData.addDataSet(heightData);

                CombinedData data = new CombinedData();
                data.setData(barData);

                // The axis is padded by one bar width on each side. For example, a last height bar
                // at 30.3 gives an axis from -0.1 to 30.4.
                chart.getXAxis().setAxisMinimum(-data.getBarData().getBarWidth());
                chart.getXAxis().setAxisMaximum(data.getXMax() + data.getBarData().getBarWidth());

                chart.setData(data);
                chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                chart.getXAxis().setValueFormatter(valueFormatter);
                chart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
                chart.getXAxis().setTextSize(12f);
                chart.getXAxis().setGranularity(1f);
                chart.getXAxis().setDrawGridLines(false);
                chart.getXAxis().setEnabled(true);
                chart.getXAxis().setAvoidFirstLastClipping(true);
                chart.getXAxis().setSpaceMax(0.1f);
                chart.getXAxis().setSpaceMax(0.1f);


                chart.getAxisLeft().setEnabled(true);
                chart.getAxisLeft().setDrawGridLines(false);

                chart.getAxisRight().setEnabled(true);
                chart.getAxisRight().setDrawGridLines(false);


                chart.setDescription(null);
                chart.getLegend().setEnabled(false);
                // Setting the minimum and maximum to the same value fixes the view at four
                // day-units, and the rest of the range is reached by scrolling. This has to follow
                // setData.
                chart.setVisibleXRangeMinimum(4);
                chart.setVisibleXRangeMaximum(4);
                // The custom renderer uses the left axis's transformer to place the X labels.
                CustomXAxisRenderer xaxisRenderer = new CustomXAxisRenderer(chart.getViewPortHandler(),
                        chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));

                chart.setXAxisRenderer(xaxisRenderer);

                final YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setGranularity(1f);
                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Labels are whole numbers followed by the stored unit, for example 172.6
                        // becomes "173 cm". The unit is read when the label is drawn.
                        return String.format(Locale.getDefault(), "%.0f " + heightUOM, value);
                    }
                });
                final YAxis rightAxis = chart.getAxisRight();
                rightAxis.setGranularity(1f);
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return String.format(Locale.getDefault(), "%.0f " + weightUM, value);
                    }
                });
                leftAxis.setTextColor(getContext().getColor(R.color.colorHeight));
                rightAxis.setTextColor(getContext().getColor(R.color.colorWeight));
                chart.invalidate();
            } else {
                chart.setData(null);
            }
        }


    }

    /**
     * Writes "day/month" into column 1 for rows 1 to finalDiff + 1. For example, 30 January with
     * finalDiff 2 gives "30/1", "31/1" and "1/2".
     */
    private void setDates(int finalDiff, DateTime from) {
        DateTime start = from;
        for(int i = 0; i < finalDiff + 1; i++) {
            adapter.addData(1, i + 1, Integer.toString(start.getDayOfMonth()) + "/" + start.monthOfYear().get(),true);
            start = from.plusDays(Math.round(i + 1));
        }
    }

    private int setElementToTable(List<BarEntry> data, int column) {

        for (BarEntry el: data) {
            // The column index is shifted by one, so series 1 (height) lands in column 2 and
            // series 2 (weight) in column 3. The row is round(x) + 1: x = 4.3 rounds to row 5, and
            // mock height x = -0.3 rounds to 0, so it lands in row 1.
            adapter.addData(column + 1, Math.round(el.getX()) + 1, String.format(Locale.getDefault(), "%.1f", el.getY()), false);
        }

        return 0;
    }

    /**
     * Indexes 0, 1 and 2 set the second, third and fourth header cells and mark each as a title.
     * Any other index changes nothing.
     */
    private void addElementToHeader(String title, int index) {
        switch (index) {
            case 0:
                tableHeader.setSecondText(title);
                tableHeader.setSecondTitle(true);
                break;
            case 1:
                tableHeader.setThirdText(title);
                tableHeader.setThirdTitle(true);
                break;
            case 2:
                tableHeader.setFourthText(title);
                tableHeader.setFourthTitle(true);
                break;
        }
    }


    /**
     * Draws the X labels on a white band of chart_xaxis_height across the full canvas width. The
     * band is drawn from the label position first, so the labels sit on an opaque background.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {
        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            int height = (int) getActivity().getResources().getDimension(R.dimen.chart_xaxis_height);
            c.drawRect(0, pos, c.getWidth(), pos + height, paint);
            super.drawLabels(c, pos, anchor);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        }
    }

    /**
     * Replaces the text of each Y-axis label with a rating-circle image chosen by the entry's
     * index.
     */
    private class CustomYAxisRenderer extends YAxisRenderer {

        public CustomYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
            super(viewPortHandler, yAxis, trans);
        }

        @Override
        public void renderAxisLabels(Canvas c) {
            super.renderAxisLabels(c);
        }

        @Override
        protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
            // The bottom and top entries are skipped when the axis disables them; otherwise every
            // entry from 0 to mEntryCount - 1 is drawn.
            int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);

            // draw
            for (int i = from; i < to; i++) {

                mYAxis.getFormattedLabel(i);
                Bitmap scaledBitmap = null;
                // Entries 0 to 3 use circles 1 to 4, and every later entry uses circle 5.
                if (i == 0) {
                    scaledBitmap = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_1)));
                } else if (i == 1) {
                    scaledBitmap = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_2)));
                } else if (i == 2) {
                    scaledBitmap = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_3)));
                } else if (i == 3) {
                    scaledBitmap = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_4)));
                } else {
                    scaledBitmap = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_5)));
                }

                // Positions holds x,y pairs, so an entry's y is at index i * 2 + 1. The image is
                // right-aligned 5 px left of the axis position and vertically centred on that y
                // plus the offset.
                c.drawBitmap(scaledBitmap, fixedPosition - scaledBitmap.getWidth() - 5f, positions[i * 2 + 1] + offset - scaledBitmap.getHeight() / 2, mAxisLabelPaint);
            }
        }

        @Override
        protected void computeAxisValues(float min, float max) {
            super.computeAxisValues(min, max);
        }

        /**
         * Returns a BitmapDrawable's own bitmap without copying. Any other drawable is rendered
         * into a new ARGB bitmap at its intrinsic size.
         */
        public Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // Handle Drawables with a width or height <= 0
            // Single color bitmap will be created of 1x1 pixel
            int width = drawable.getIntrinsicWidth();
            // A drawable with no intrinsic size, such as a plain colour, gets a 1 by 1 pixel
            // bitmap.
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * Scales to a square of chart_rating_size pixels with filtering, whatever the source's
         * aspect ratio.
         */
        private Bitmap getScaledBitmap(Bitmap source) {
            return Bitmap.createScaledBitmap(source,
                    (int) getActivity().getResources().getDimension(R.dimen.chart_rating_size),
                    (int) getActivity().getResources().getDimension(R.dimen.chart_rating_size), true);
        }
    }

    private void checkIfIsToMock() {

    }
}
