/*
 * Shows daily IGG readings for a user-chosen date range as a bar chart and as a table, and can
 * export the table rows to a PDF. Widgets are wired in onCreateView, and onResume or any date
 * change calls loadData. loadData fetches readings through the view model on an IO thread, sorts
 * them on the main thread and hands them to prepareDataSet. prepareDataSet turns each day of the
 * range into an x index, builds the bars and axes, and fills the row list shared with the table
 * adapter. generatePDF renders each table row off-screen into a bitmap and writes the bitmaps into
 * an A4 file in Downloads.
 */
package com.dalrotra.pidgenius.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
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
import com.dalrotra.pidgenius.ui.ChartLegend;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.chart.CustomCombinedChart;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.FileUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;
import com.dalrotra.pidgenius.viewmodel.DashboardThroughViewModel;

import io.swagger.client.model.ThroughLevelIGGDashboard;
import io.swagger.client.model.ThroughLevelIGGInput;
import io.swagger.client.model.ThroughLevelIGGOutput;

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

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardThroughChartFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(DashboardThroughChartFragment.class);
    private ChartLegend throughLegend;
    private LinearLayout chartLegendContainer;
    private KProgressHUD hud;
    /**
     * Latest result from the server, sorted in place by date in onNext and then read by
     * prepareDataSet.
     */
    private ThroughLevelIGGOutput items;
    private CustomDate inputFrom;
    private CustomDate inputTo;
    private CustomCombinedChart chart;
    /**
     * One bar series per table column; only one series is built, and its list index plus one picks
     * its column.
     */
    private List<List<BarEntry>> toShow;
    private RecyclerView listView;
    /**
     * Row list shared with the adapter: index 0 is the header, and each later row is one day of
     * the range.
     */
    private List<TableRowModel> menuElements;
    private TableAdapter adapter;
    /**
     * Kept across loads and refilled by addElementToHeader, so the same header object is added
     * again after every clear.
     */
    private TableRowModel tableHeader = new TableRowModel();
    private static final int MAX_COLUMN = 3;
    private Button actionButton;
    /**
     * The fetch in progress, held so onPause can stop its callbacks.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.dashboard_through_chart_fragment, container, false);

        actionButton = (Button)view.findViewById(R.id.action_btn);
        chart = (CustomCombinedChart) view.findViewById(R.id.chart);
        chartLegendContainer = (LinearLayout) view.findViewById(R.id.chart_legend_container);
        throughLegend = (ChartLegend) view.findViewById(R.id.legend_through);
        inputFrom = (CustomDate) view.findViewById(R.id.from_input);
        inputTo = (CustomDate) view.findViewById(R.id.to_input);


        throughLegend.getTitle().setText(R.string.dashboard_through_chart_legend_through);
        throughLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorThrough));
        throughLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_through);
        // Exports the table rows, not the chart; generatePDF wraps its file errors in
        // RuntimeException, so they surface here as a toast.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // listView is assigned below, but it is only read when the button is clicked,
                    // after onCreateView has finished.
                    generatePDF(listView);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        listView = (RecyclerView)view.findViewById(R.id.table_list);

        //Call here the method for fill the array and initialization of the TableAdapter
        menuElements = new ArrayList<>();
        // The adapter gets the empty list now; prepareDataSet clears and refills this same list on
        // each load.
        adapter = new TableAdapter(menuElements);
        listView.setAdapter(adapter);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(horizontalLayoutManager);

        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        // Each new date triggers a fresh fetch for the whole range.
        inputFrom.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // The range defaults to the first day of the current month.
        inputFrom.setDate(new DateTime().withDayOfMonth(1).getMillis());

        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputTo.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // The last day comes from dayOfMonth().getMaximumValue(), for example 28 in February of a
        // non-leap year.
        inputTo.setDate(new DateTime().withDayOfMonth(new DateTime().dayOfMonth().getMaximumValue()).getMillis());

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Draws rows from fresh view holders rather than the on-screen views, so rows scrolled out of
     * sight are exported too.
     */
    public void generatePDF(RecyclerView listViewAvatar) {
        RecyclerView.Adapter adapter = listViewAvatar.getAdapter();
        Bitmap bigBitmap = null;
        Paint paint = new Paint();
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            // 1st that is to fetch the maximum memory allocated for the App.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Got the cache size to use below
            final int cacheSize = maxMemory / 8;
            // Right - create a LRU cache of specified size
            final LruCache<String, Bitmap> bitmaps = new LruCache<>(cacheSize);


            for (int i = 0; i < size; i++) {
                // A new holder is created and bound for each position, which is how the adapter's
                // data for every row gets into a view.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(listViewAvatar, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is forced to the list's width and height is left unspecified, so each row
                // takes its natural height; layout must run before a drawing cache can be built.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(listViewAvatar.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // A row whose cache is null is not stored, so its lookup below returns null,
                // compress throws, and that row is logged and left out of the PDF.
                if (drawingCache != null) {

                    bitmaps.put(String.valueOf(i), drawingCache);
                }
                // Sums the heights of all rows.
                height += holder.itemView.getMeasuredHeight();

            }

            bigBitmap = Bitmap.createBitmap(listViewAvatar.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);

            // The file name is fixed, so each export overwrites the previous one in the public
            // Downloads folder.
            Document document = new Document(PageSize.A4);
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "pid_genius_igg_data.pdf");

            FileOutputStream fileStream = null;
            try {
                // PdfWriter binds the document to the stream; either failure is rethrown unchecked
                // and stops the export before any row is written.
                fileStream = new FileOutputStream(file);
                PdfWriter.getInstance(document, fileStream);
            } catch (DocumentException e) {
                e.printStackTrace();
                FileUtils.closeStream(fileStream);
                throw new RuntimeException(e);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

                // Each row bitmap is compressed to PNG, loaded as an iText image at half size and
                // centred, so each table row becomes one image in the PDF.
                for (int i = 0; i < size; i++) {
                try {
                    Bitmap bmp = bitmaps.get(String.valueOf(i));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    Image img = Image.getInstance(byteArray);
                    img.scalePercent(50, 50);
                    img.setAlignment(Image.ALIGN_CENTER);
                    // The document is opened lazily on the first image that succeeds, so if every
                    // row fails it is never opened.
                    if (!document.isOpen())
                        document.open();
                    document.add(img);

                } catch (Exception ex) {
                    // A failing row is logged and skipped, and the loop goes on with the next row.
                    Log.e("TAG-ORDER PRINT ERROR", ex.getMessage());
                }
            }
            // Closing an opened document finishes the PDF; if it was never opened, only the raw
            // file stream is closed.
            if (document.isOpen())
                document.close();
            else
                FileUtils.closeStream(fileStream);
            // generatePDF runs from a click handler, which is already on the UI thread, so the
            // dialog is built at once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Success")
                            .setMessage("PDF File Generated Successfully.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Open the generated pdf with intent
                                    String targetPdf = Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS) + "/pid_genius_igg_data.pdf";
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // From API 24 the file is shared through FileProvider with the
                                    // package name plus ".provider" as authority and a read grant;
                                    // older versions pass a file URI with an explicit PDF type
                                    // inside a chooser.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File newFile = new File(targetPdf);
                                        Uri contentUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".provider", newFile);

                                        Intent intentPath = new Intent(Intent.ACTION_VIEW);
                                        intentPath.setData(contentUri);
                                        intentPath.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(intentPath);
                                    } else {
                                        Intent intentPath = new Intent(Intent.ACTION_VIEW);
                                        intentPath.setDataAndType(Uri.fromFile(new File(targetPdf)), "application/pdf");
                                        intentPath = Intent.createChooser(intentPath, "Open File");
                                        intentPath.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intentPath);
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

        // Assumes the host activity is a BaseActivity; any other host fails on this cast.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(DashboardThroughChartFragment.class.getSimpleName());
        setupHeader(activity);
        // Loads on every resume, so returning to the screen refetches the current range.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing stops onNext and onError from touching the views after the fragment
        // pauses, and the spinner is dismissed in case a request was still running.
        if (subscription != null) subscription.unsubscribe();
        if (hud != null) hud.dismiss();
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.dashboard_through_chart_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        // Clears the right header button so it shows no action left by another screen.
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    protected void loadData() {
        // A new non-cancellable spinner is shown for each call and is dismissed in onNext or
        // onError.
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        DashboardThroughViewModel vm = new DashboardThroughViewModel(getActivity());
        ThroughLevelIGGInput input = new ThroughLevelIGGInput();
        // The range runs from the start of the first day to the end of the last. withTime takes
        // milliseconds last, so the end is 23:59:59.999.
        DateTime dateFrom = new DateTime().withMillis(inputFrom.getDate().getTimeInMillis()).withTimeAtStartOfDay();
        DateTime dateTo = new DateTime().withMillis(inputTo.getDate().getTimeInMillis()).withTime(23,59,59,999);
        // The server gets both bounds as epoch milliseconds written as decimal strings.
        input.setDateFrom(String.valueOf(dateFrom.getMillis()));
        input.setDateTo(String.valueOf(dateTo.getMillis()));
        input.setIdProfile(idProfile);
        // The request runs on the IO scheduler and its results come back on the main thread, where
        // views may be changed.
        subscription = vm.list(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThroughLevelIGGOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the chart and table keep whatever they showed before.
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(ThroughLevelIGGOutput items) {
                        hud.dismiss();
                        DashboardThroughChartFragment.this.items = items;
                        // Dates are compared as text, with null dates first; millisecond strings
                        // of equal length, such as 13 digits, sort the same as their numbers.
                        Collections.sort(DashboardThroughChartFragment.this.items, new Comparator<ThroughLevelIGGDashboard>() {
                            @Override
                            public int compare(ThroughLevelIGGDashboard lhs, ThroughLevelIGGDashboard rhs) {
                                if (lhs.getDate() == null) return rhs.getDate() == null ? 0 : -1;
                                if (rhs.getDate() == null) return 1;
                                return lhs.getDate().compareToIgnoreCase(rhs.getDate());
                            }
                        });
                        prepareDataSet();

                    }
                });
    }

    /**
     * Rebuilds the chart and table from items and the two picked dates; the table is emptied first
     * in every case.
     */
    protected void prepareDataSet() {
        menuElements.clear();
        adapter.setMenuList(menuElements);
        List<BarEntry> data = new ArrayList<>();
        Calendar dateFrom = inputFrom.getDate();
        Calendar dateTo = inputTo.getDate();

        // When either date is unset, the chart is cleared.
        if (dateFrom.isSet(Calendar.DAY_OF_MONTH) && dateTo.isSet(Calendar.DAY_OF_MONTH)) {
            // A start after the end shows an error and leaves the chart as it was.
            if (dateFrom.compareTo(dateTo) > 0) {
                ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_through_chart_error_dates_inverted);
            } else if (items == null || items.size() == 0) {
                chart.setData(null);
            } else {
                // Defines the from and to dates
                DateTime startDate = new DateTime().withDate(inputFrom.getDate().get(Calendar.YEAR), inputFrom.getDate().get(Calendar.MONTH) + 1, inputFrom.getDate().get(Calendar.DAY_OF_MONTH));
                DateTime endDate = new DateTime().withDate(inputTo.getDate().get(Calendar.YEAR), inputTo.getDate().get(Calendar.MONTH) + 1, inputTo.getDate().get(Calendar.DAY_OF_MONTH));
                // Rest to only know the days between the two dates
                int daysToGo = Days.daysBetween(startDate, endDate).getDays();

                // In mock mode seven fixed bars are used instead of server data.
                if (!SyncUtils.shouldMock(getActivity())) {
                    // Fill the chart for a period of days
                    int iterator = 0;
                    ThroughLevelIGGDashboard currentValue = null;
                    // For each day index every item is checked, and each item dated that day adds
                    // a bar at x equal to the index; two items on one day give two bars at the
                    // same x.
                    for (iterator = 0; iterator < daysToGo + 1; iterator++) {
                        try {
                            // We add each data only if is in the date period
                            for (ThroughLevelIGGDashboard item : items) {
                                currentValue = item;
                                if (CalendarUtils.isTheSameDay(StringUtils.fromMillisString(item.getDate()), startDate.plusDays(iterator))) {
                                    try {
                                        // An item with no value throws here; it is logged and that
                                        // day is left without a bar.
                                        data.add(new BarEntry(iterator, item.getValue().floatValue()));
                                    } catch (Exception e) {
                                        Log.e("IGG CHART", e.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            String message = "There was a problem with data of one item";
                            if (currentValue != null) {
                                message += " " + currentValue.toString();
                            }
                            LogUtils.LOGE(TAG, message, e);
                            break;
                        }
                    }

                } else {
                    data.add(new BarEntry(0, 11.8f));
                    data.add(new BarEntry(1, 8.4f));
                    data.add(new BarEntry(2, 8.4f));
                    data.add(new BarEntry(3, 8.4f));
                    data.add(new BarEntry(4, 8.4f));
                    data.add(new BarEntry(5, 8.4f));
                    data.add(new BarEntry(6, 8.4f));
                }
                BarDataSet dataSet = new BarDataSet(data, "Through level IGG");
                dataSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorThrough));
                ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_through);
                dataSet.setDrawValues(true);
                dataSet.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorThrough));
                dataSet.setValueTextSize(8.0f);
                // Bar labels show one decimal in the device locale, for example 8.4.
                dataSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.format(Locale.getDefault(), "%.1f", value);
                    }
                });

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);

                BarData barData = new BarData(dataSets);
                // Each bar takes 0.1 of an x unit.
                barData.setBarWidth(0.1f); // set custom bar width
                CombinedData combinedData = new CombinedData();
                combinedData.setData(barData);

                // The axis is padded by one bar width at each end so the first and last bars are
                // not cut off; if the last bar is at x 29, the axis runs from -0.1 to 29.1. The
                // maximum follows the last bar, not the last day.
                chart.getXAxis().setAxisMinimum(-combinedData.getBarData().getBarWidth());
                chart.getXAxis().setAxisMaximum(combinedData.getXMax() + combinedData.getBarData().getBarWidth());

                chart.setData(combinedData);

                toShow = new ArrayList<>();
                toShow.add(data);
                //Add one colum to table
                addElementToHeader("IGG",0);


                // prepareDataSet is called from onNext on the main thread, so this runs at once;
                // it uses startDate and daysToGo from above.
                getActivity().runOnUiThread(new Runnable() {
                    public void run(){
                        menuElements.add(tableHeader);
                        // Row 0 is the header, then one row per day, for example 30 for the 1st to
                        // the 30th.
                        for (int i = 1;i <= daysToGo+1;i++){
                            TableRowModel tr = new TableRowModel();
                            menuElements.add(tr);
                        }
                        // The only series has index 0, so columnToFill is 1.
                        for (List<BarEntry> list : toShow) setElementToTable(list,toShow.indexOf(list) + 1,startDate,endDate,daysToGo);
                        adapter.setMenuList(menuElements);
                    }
                });



                // X AXIS
                chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                // Turns an x index back into a day of the month with its suffix; if the range
                // starts on the 30th of a 30-day month, index 2 is the 2nd of the next month.
                IAxisValueFormatter formatter = new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        int currentValue = startDate.plusDays((int) value).getDayOfMonth();
                        return currentValue + StringUtils.getDayOfMonthSuffix(currentValue);
                    }
                };

                chart.getXAxis().setValueFormatter(formatter);
                chart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
                chart.getXAxis().setTextSize(12);
                // A granularity of 1 keeps labels on whole day indexes.
                chart.getXAxis().setGranularity(1);
                chart.getXAxis().setDrawGridLines(false);

                // Y AXIS LEFT
                IAxisValueFormatter formatterYL = new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return "" + (int) value;
                    }
                };

                chart.getAxisLeft().setValueFormatter(formatterYL);
                chart.getAxisLeft().setStartAtZero(true);
                // Left axis labels are whole numbers, spaced at least 5 apart.
                chart.getAxisLeft().setGranularity(5);
                chart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
                chart.getAxisLeft().setMinWidth(((int) getActivity().getResources().getDimension(R.dimen.chart_rating_min_width)));

                // Y AXIS RIGHT
                chart.getAxisRight().setEnabled(false);

                // CHART
                chart.setDescription(null);
                chart.getLegend().setEnabled(false);
                // At most 5 x units are visible at once; the rest are reached by scrolling.
                chart.setVisibleXRangeMaximum(5); // allow 5 values to be displayed at once
                chart.setExtraBottomOffset(25f);
                // The custom renderer paints a white band behind the x labels.
                chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
                chart.setDrawValueAboveBar(false);

                chart.invalidate();
            }

        } else {
            // The dates are not both set, so the chart is cleared.
            chart.setData(null);
        }
    }

    /**
     * Writes one series into the adapter and always returns 0. For a bar at x 3 with value 8.4,
     * the row is 4, because row 0 is the header, and the column is columnToFill plus one.
     */
    private int setElementToTable(List<BarEntry> data,int columnToFill,DateTime startDate,DateTime endDate,int daysToGo){


        for (BarEntry b: data) {
            adapter.addData(columnToFill +1, (Math.round(b.getX())+1),String.format(Locale.getDefault(), "%.1f", b.getY()),false);
        }
        DateTime updateDate = startDate;
        for (int i = 0;i < daysToGo + 1;i++){
            // Column 1 gets each day as day/month, for example 5/3 for the 5th of March, in rows 1
            // to daysToGo+1.
            adapter.addData(1, (i+1), Integer.toString(updateDate.getDayOfMonth()) + "/" + updateDate.monthOfYear().get(), true);
            // Each date is worked out again from startDate rather than stepped from the previous
            // one.
            updateDate = startDate.plusDays(Math.round(i + 1));
        }

        return 0;
    }

    /**
     * Columns 0, 1 and 2 set the header's second, third and fourth cells and mark them as titles;
     * any other column changes nothing.
     */
    private void addElementToHeader(String text,int column){
        switch (column){
            case 0:
                tableHeader.setSecondText(text);
                tableHeader.setSecondTitle(true);
                break;
            case 1:
                tableHeader.setThirdText(text);
                tableHeader.setThirdTitle(true);
                break;
            case 2:
                tableHeader.setFourthText(text);
                tableHeader.setFourthTitle(true);
                break;
        }
    }

    private class CustomXAxisRenderer extends XAxisRenderer{


        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }
        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            int heigth = ((int) getActivity().getResources().getDimension(R.dimen.chart_xaxis_height));
            c.drawRect(0,pos,c.getWidth(), pos+heigth, p);
            super.drawLabels(c, pos, anchor);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        }
    }
}
