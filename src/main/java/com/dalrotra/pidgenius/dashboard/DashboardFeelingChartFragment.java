/*
 * Shows one profile's feeling records for a chosen date range as a chart of rating curves with
 * fever bars, plus a per-day table that can be exported to a PDF in the public Downloads folder.
 * Loading runs as a chain: the fragment arguments or either date input start loadData, which reads
 * the local profile and calls loadChartData. Its sorted result goes to bindData, which sets the
 * fever unit suffix, and then to prepareDataSet, which builds the series, legends and table rows.
 * The entry lists, the header object and the row list are fields shared by these steps and rebuilt
 * on each load. The export button draws every table row off-screen and writes the rows, one image
 * each, into the PDF.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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
import com.dalrotra.pidgenius.viewmodel.DashboardFeelingViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.FeelingProblemsDashboard;
import io.swagger.client.model.FeelingProblemsInput;
import io.swagger.client.model.FeelingProblemsOutput;
import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.TypeFeelEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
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

/**
 * Arguments are read once, in onActivityCreated. Without them nothing loads until a date is
 * picked.
 */
public class DashboardFeelingChartFragment extends Fragment {

    // Log Tag
    private static final String TAG = LogUtils.makeLogTag(DashboardFeelingChartFragment.class);

    /**
     * Argument keys. EXTRA_FROM and EXTRA_TO hold epoch milliseconds as decimal strings. The other
     * keys hold booleans that choose which feeling types are requested and shown.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_TO = "EXTRA_TO";
    public static final String EXTRA_PAIN = "EXTRA_PAIN";
    public static final String EXTRA_INFECTION = "EXTRA_INFECTION";
    public static final String EXTRA_MOOD = "EXTRA_MOOD";
    public static final String EXTRA_SLEEP = "EXTRA_SLEEP";
    public static final String EXTRA_FATIGUE = "EXTRA_FATIGUE";
    public static final String EXTRA_FEVER = "EXTRA_FEVER";
    public static final String EXTRA_SIDE_EFFECTS = "EXTRA_SIDE_EFFECTS";
    public static final String EXTRA_INFUSION = "EXTRA_INFUSION";
    /**
     * Number of value columns the table header can name. A fever series whose header slot is at or
     * past this index gets no table column.
     */
    private static final int MAX_COLUMN = 3;
    /**
     * Suffix added to fever labels. While it is empty, values show on the Celsius scale with no
     * unit. Only the exact text " °F" turns on the Fahrenheit conversion.
     */
    private String feverUOM = "";
    /**
     * Type switches sent with the request and used to choose the shown series. In mock mode
     * prepareDataSet overwrites them.
     */
    private boolean showPain = false;
    private boolean showInfection = false;
    private boolean showMood = false;
    private boolean showSleep = false;
    private boolean showSideEffects = false;
    private boolean showInfusion = false;
    private boolean showFatigue = false;
    private boolean showFever = false;
    private CustomCombinedChart chart;
    private LinearLayout chartLegendContainer;
    private ChartLegend painLegend, infectionLegend, moodLegend, sleepLegend, feverLegend, sideLegend, infusionLegend, fatigueLegend;
    private CustomDate inputFrom;
    private CustomDate inputTo;
    /**
     * Server result for the current range, sorted in loadChartData. It is null until the first
     * load completes.
     */
    private FeelingProblemsOutput items;
    /**
     * Set by loadData before the chart load starts. bindData reads its measurement preference, so
     * it must be set first.
     */
    private MyProfile profile;
    /**
     * Entry lists of the shown line series, in the order of their header slots. Fever is never
     * added here.
     */
    private List<List<Entry>> toShow;
    private Button actionButton;
    private RecyclerView listView;
    private TableAdapter adapter;
    /**
     * Row list shared with the adapter. Index 0 is the header, followed by one row per day.
     */
    private List<TableRowModel> menuElements;
    /**
     * One header object reused across loads. addElementToHeader fills its second, third and fourth
     * texts.
     */
    private TableRowModel tableHeader = new TableRowModel();
    /**
     * Spinner and request of the latest chart load. Both are released in onDestroyView.
     */
    private KProgressHUD hud;
    private Subscription subscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_feeling_chart_fragment, container, false);
        actionButton = view.findViewById(R.id.action_btn);
        inputFrom = (CustomDate) view.findViewById(R.id.from_input);
        inputTo = (CustomDate) view.findViewById(R.id.to_input);
        chart = (CustomCombinedChart) view.findViewById(R.id.chart);
        chartLegendContainer = (LinearLayout) view.findViewById(R.id.chart_legend_container);
        painLegend = (ChartLegend) view.findViewById(R.id.legend_pain);
        infectionLegend = (ChartLegend) view.findViewById(R.id.legend_infection);
        moodLegend = (ChartLegend) view.findViewById(R.id.legend_mood);
        infusionLegend = (ChartLegend) view.findViewById(R.id.legend_infusion);
        sleepLegend = (ChartLegend) view.findViewById(R.id.legend_sleep);
        sideLegend = (ChartLegend) view.findViewById(R.id.legend_side);
        fatigueLegend = (ChartLegend) view.findViewById(R.id.legend_fatigue);
        feverLegend = (ChartLegend) view.findViewById(R.id.legend_fever);
        listView = view.findViewById(R.id.table_list);
        // The adapter holds this same list, which prepareDataSet clears and refills on every load.
        menuElements = new ArrayList<>();
        adapter = new TableAdapter(menuElements);
        listView.setAdapter(adapter);
        toShow = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        // Picking either date reloads both the profile and the chart for the new range.
        inputFrom.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputTo.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // Each legend starts with its own type's color and shape. prepareDataSet recolors the
        // shown ones by the slot they take.
        painLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_pain);
        painLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorPain));
        painLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_pain);
        infectionLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_infection);
        infectionLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorInfection));
        infectionLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_infection);
        moodLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_mood);
        moodLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorMood));
        moodLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_mood);
        infusionLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_infusion);
        infusionLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorInfusion));
        infusionLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_infusion);
        sleepLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_sleep);
        sleepLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorSleep));
        sleepLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_sleep);
        sideLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_side_effects);
        sideLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorSide));
        sideLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_side);
        fatigueLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_fatigue);
        fatigueLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorFatigue));
        fatigueLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_fatigue);
        feverLegend.getTitle().setText(R.string.dashboard_feeling_chart_legend_fever);
        feverLegend.getTitle().setTextColor(getActivity().getResources().getColor(R.color.colorFever));
        feverLegend.getTitle().setBackgroundResource(R.drawable.chart_legend_shape_fever);

        // All legends stay hidden until prepareDataSet shows the selected ones.
        infectionLegend.setVisibility(View.GONE);
        moodLegend.setVisibility(View.GONE);
        painLegend.setVisibility(View.GONE);
        sleepLegend.setVisibility(View.GONE);
        sideLegend.setVisibility(View.GONE);
        infusionLegend.setVisibility(View.GONE);
        fatigueLegend.setVisibility(View.GONE);
        feverLegend.setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure ends the export with a message. This includes createBitmap rejecting a
                // zero height when the table has no rows.
                try {
                    // Runs on the main thread, because the row views are bound, measured and drawn
                    // inside this call.
                    generatePDF(listView);
                }catch (Exception e){
                    LogUtils.LOGE(TAG, "PDF File could not be generated.", e);
                    Toast.makeText(getActivity(), "PDF File could not be generated.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no load starts here.
        if (getArguments() != null) {
            // Both keys must hold decimal millisecond text. Long.parseLong throws
            // NumberFormatException for null or any other text.
            inputFrom.setDate(Long.parseLong(getArguments().getString(EXTRA_FROM)));
            inputTo.setDate(Long.parseLong(getArguments().getString(EXTRA_TO)));
            // A missing flag reads as false, so that type is neither requested nor shown.
            showPain = getArguments().getBoolean(EXTRA_PAIN);
            showInfection = getArguments().getBoolean(EXTRA_INFECTION);
            showMood = getArguments().getBoolean(EXTRA_MOOD);
            showSleep = getArguments().getBoolean(EXTRA_SLEEP);
            showFever = getArguments().getBoolean(EXTRA_FEVER);
            showSideEffects = getArguments().getBoolean(EXTRA_SIDE_EFFECTS);
            showInfusion = getArguments().getBoolean(EXTRA_INFUSION);
            showFatigue = getArguments().getBoolean(EXTRA_FATIGUE);
            // Runs only after the dates and flags are set, because loadChartData and
            // prepareDataSet read them.
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Draws every adapter row off-screen at the list's width. Each row is then written as a
     * centered, half-scale image into an A4 PDF with a fixed name in the public Downloads folder,
     * and a dialog offers to open the file. Rows come from the adapter, not from the visible
     * children, so rows scrolled out of view are included too.
     */
    public  void generatePDF(RecyclerView view) {

        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            Paint paint = new Paint();
            int iHeight = 0;
            // Heap limit in kilobytes. An eighth of it is passed to the LruCache as its maximum
            // size.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Bitmap cache of each rendered row, keyed by position
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // A fresh holder is made and bound for each position, so every row is drawn with
                // its own data even when it is off screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is forced to the RecyclerView's width and height is left unspecified, so
                // each row takes the height its content needs.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Lays the row out at the origin with its measured size. The drawing cache needs a
                // laid-out view.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    // A row whose cache is null is not stored. The later loop then gets null for
                    // it, compress throws, and the catch leaves that row out.
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                iHeight += holder.itemView.getMeasuredHeight();
            }
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), iHeight, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);


            Document document = new Document(PageSize.A4);


            // Fixed file name, so each export replaces the previous file.
            File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"pid_genius_feelings_data.pdf");

            FileOutputStream out = null;
            try {


                // FileOutputStream creates or truncates the file before any page exists. A failure
                // here is printed and reported, and the export stops.
                out = new FileOutputStream(newFile);
                // Ties the writer to the stream. The document stays closed until the first row
                // image is ready.
                PdfWriter.getInstance(document, out);
            } catch (DocumentException e) {
                e.printStackTrace();
                // The stream was opened, so it is closed before returning.
                FileUtils.closeStream(out);
                Toast.makeText(getActivity(), "PDF File could not be generated.", Toast.LENGTH_LONG).show();
                return;
            } catch (FileNotFoundException e) {
                // Opening the stream failed, so there is nothing to close.
                e.printStackTrace();
                Toast.makeText(getActivity(), "PDF File could not be generated.", Toast.LENGTH_LONG).show();
                return;
            }

            // Rows go into the PDF in adapter order: the header first, then one row per day.
            for (int i = 0; i < size; i++) {
                Bitmap bmp = bitmaCache.get(String.valueOf(i));
                try {
                    Image image = null;
                    byte[] bitData = null;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, and Bitmap.compress ignores the quality value for it.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bitData = stream.toByteArray();
                    image = Image.getInstance(bitData);
                    image.scalePercent(50f);
                    image.setAlignment(Image.ALIGN_CENTER);



                    // Opened only when the first image is ready. If every row fails before this
                    // point, the document is never opened.
                    if (!document.isOpen()) {
                        document.open();
                    }


                    document.add(image);

                } catch (Exception e) {
                    Log.e("TAG-ORDER PRINT ERROR", e.getMessage());
                }
            }

            // Closing an opened document finishes the PDF. If it was never opened, only the stream
            // is closed. The success dialog follows in both cases.
            if (document.isOpen()) {
                document.close();
            } else {
                FileUtils.closeStream(out);
            }


            // The click handler already runs on the main thread, so runOnUiThread runs this at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Success")
                            .setMessage("PDF File Generated Successfully.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String targetPdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/pid_genius_feelings_data.pdf";


                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File newFile = new File(targetPdf);
                                        Uri contentUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".provider", newFile);
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                                        urlIntent.setData(contentUri);
                                        urlIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(urlIntent);
                                    } else {
                                        // Older releases get a plain file URI typed as PDF,
                                        // offered through a chooser started in a new task.
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                        intent2.setDataAndType(Uri.fromFile(new File(targetPdf)), "application/pdf");
                                        intent2 = Intent.createChooser(intent2, "Open File");
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2);
                                    }

                                }})
                            .show();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity. Any other activity makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(DashboardFeelingChartFragment.class.getSimpleName());
        // The header bar belongs to the activity, so its title and buttons are set again on every
        // resume.
        setupHeader(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending chart load from calling back into views that are being torn down, and
        // removes the spinner.
        if (subscription != null) subscription.unsubscribe();
        if (hud != null) hud.dismiss();
    }

    protected void setupHeader(BaseActivity active) {
        active.getHeaderBar().textTitle().setText(R.string.dashboard_feeling_chart_title);
        active.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        active.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        active.getHeaderBar().rightButton().setImageBitmap(null);
        active.getHeaderBar().rightButton().setOnClickListener(null);
    }

    /**
     * Reads the active account's local profile. For each profile it emits, the profile is stored
     * and the chart load starts. Errors and completion are ignored, so a failed profile read
     * leaves the chart and table as they were.
     */
    protected void loadData() {
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        ProfileViewModel viewModel = new ProfileViewModel(getActivity());
        viewModel.getLocalProfileWithIdProfile(idProfile).subscribe(new Subscriber<MyProfile>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyProfile myProfile) {
                profile = myProfile;
                loadChartData();
            }
        });
    }

    /**
     * Shows a spinner the user cannot cancel and requests the active account's records for the
     * chosen range and types. On the main thread it stores and sorts the result, then calls
     * bindData. The spinner is dismissed on both success and error.
     */
    protected void loadChartData() {

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        DashboardFeelingViewModel viewModel = new DashboardFeelingViewModel(getActivity());
        FeelingProblemsInput input = new FeelingProblemsInput();
        // from is the start of its day and to is 23:59:59.999 of its day, both in the default time
        // zone, so a one-day range covers that whole day. Both are sent as millisecond strings.
        DateTime from = new DateTime().withMillis(inputFrom.getDate().getTimeInMillis()).withTimeAtStartOfDay();
        DateTime to = new DateTime().withMillis(inputTo.getDate().getTimeInMillis()).withTime(23, 59, 59, 999);

        input.setDateFrom(String.valueOf(from.getMillis()));
        input.setDateTo(String.valueOf(to.getMillis()));
        input.setIdProfile(idProfile);
        input.setShowPain(showPain);
        input.setShowInfection(showInfection);
        input.setShowMood(showMood);
        input.setShowSleep(showSleep);
        input.setShowFever(showFever);
        input.setShowSideEffect(showSideEffects);
        input.setShowFeelingAboutInfusion(showInfusion);
        input.setShowFatigue(showFatigue);

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the views are changed.
        subscription = viewModel.list(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeelingProblemsOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        // An error shows its message and keeps the previous chart and table.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(FeelingProblemsOutput feelingProblemsDashboards) {
                        hud.dismiss();
                        items = feelingProblemsDashboards;
                        // Records with a null date sort first. The rest are ordered by comparing
                        // their date strings as text, ignoring case.
                        Collections.sort(items, new Comparator<FeelingProblemsDashboard>() {
                            @Override
                            public int compare(FeelingProblemsDashboard t1, FeelingProblemsDashboard t2) {
                                if (t1.getDate() == null) {
                                    return t2.getDate() == null ? 0 : -1;
                                }
                                if (t2.getDate() == null) {
                                    return 1;
                                }
                                return t1.getDate().compareToIgnoreCase(t2.getDate());
                            }
                        });
                        bindData();
                    }
                });
    }



    /**
     * Sets the fever suffix from the profile, then builds the chart. Celsius gives " °C" and any
     * other unit gives " °F". With no preference or no fever unit, the suffix keeps its earlier
     * value, which starts as empty.
     */
    protected void bindData() {

        if(profile.getMeasurementPreference()!=null){

            MyProfileMeasurementPreference measure = profile.getMeasurementPreference();
            if(measure.getFeverUnit()!=null) {
                FeverUnitEnum feverUnit = measure.getFeverUnit();
                if(feverUnit!=null) {
                    switch (feverUnit.getUnit().toString()) {
                        case "CELSIUS":
                            feverUOM = " °C";
                            break;
                        case "FAHRENHEIT":
                            feverUOM = " °F";
                            break;
                        default:
                            feverUOM = " °F";
                            break;
                    }
                }

            }
        }
        prepareDataSet();
    }

    /**
     * Builds one entry list per type over the days of the range, with x as the day index from the
     * start date and y as the level. It styles a data set for each type and adds the selected ones
     * to the chart in a fixed order, colored by slot. It then fills the table and sets up the axes
     * and renderers.
     */
    protected void prepareDataSet() {

        // The lists and table are emptied first, so the date check and the empty-data check below
        // both leave an empty table.
        menuElements.clear();
        toShow.clear();
        adapter.setMenuList(menuElements);

        // A start date after the end date shows an error and returns before the chart is touched.
        if (inputFrom.getDate().compareTo(inputTo.getDate()) > 0) {
            ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_feeling_chart_error_dates_inverted);
            return;
        }

        // With no records the chart is cleared.
        if (items == null || items.size() == 0) {
            chart.setData(null);
            return;
        }

        List<Entry> painEntries = new ArrayList<>();
        List<Entry> infectionEntries = new ArrayList<>();
        List<Entry> moodEntries = new ArrayList<>();
        List<BarEntry> feverEntries = new ArrayList<>();
        List<Entry> sleepEntries = new ArrayList<>();
        List<Entry> sideEffectsEntries = new ArrayList<>();
        List<Entry> infusionsEntries = new ArrayList<>();
        List<Entry> fatigueEntries = new ArrayList<>();

        // Calendar months start at 0 and Joda months at 1, hence the +1. withDate keeps the
        // current time of day, so daysBetween counts whole days. For example, 1 to 5 March gives
        // diff 4, which is five days with indexes 0 to 4.
        DateTime startDate = new DateTime().withDate(inputFrom.getDate().get(Calendar.YEAR), inputFrom.getDate().get(Calendar.MONTH)+1, inputFrom.getDate().get(Calendar.DAY_OF_MONTH));
        DateTime endDate = new DateTime().withDate(inputTo.getDate().get(Calendar.YEAR), inputTo.getDate().get(Calendar.MONTH)+1, inputTo.getDate().get(Calendar.DAY_OF_MONTH));
        int diff = Days.daysBetween(startDate, endDate).getDays();


        // Mock mode fills fixed sample series over five days. It forces pain, infection, mood and
        // fever on and the other types off, whatever was requested.
        if(SyncUtils.shouldMock(getActivity())) {
            painEntries.add(new Entry(0, 0));
            painEntries.add(new Entry(1, 1));
            painEntries.add(new Entry(2, 2));
            painEntries.add(new Entry(3, 1));
            painEntries.add(new Entry(4, 3));

            infectionEntries.add(new Entry(0, 4));
            infectionEntries.add(new Entry(1, 3));
            infectionEntries.add(new Entry(2, 4));
            infectionEntries.add(new Entry(3, 2));
            infectionEntries.add(new Entry(4, 2));

            moodEntries.add(new Entry(0, 2));
            moodEntries.add(new Entry(1, 1));
            moodEntries.add(new Entry(2, 2));
            moodEntries.add(new Entry(3, 1));
            moodEntries.add(new Entry(4, 1));

            // Through the fever formatter, these heights read as 38.4 and 39.1.
            feverEntries.add(new BarEntry(2, 2.7000008f));
            feverEntries.add(new BarEntry(4, 3.0499992f));

            showPain = true;
            showInfection = true;
            showMood = true;
            showFever = true;
            showFatigue = false;
            showInfusion = false;
            showSideEffects = false;
            showSleep = false;

        } else {

            FeelingProblemsDashboard data = null;
            // Every day scans every record and parses its date again, so the work grows with days
            // times records.
            for (int i=0; i < diff +1 ; i++) {
                boolean hasPain = false;
                boolean hasInfection = false;
                boolean hasMood = false;
                boolean hasSleep = false;
                boolean hasSideEffects = false;
                boolean hasInfusion = false;
                boolean hasFatigue = false;
                // The catch sits inside the item loop, so one failing record, such as a null type
                // or level, is skipped and the day's other records are still read.
                // data then names the failing record.
                for (FeelingProblemsDashboard output : items) {
                    try {
                        data = output;
                        DateTime date = StringUtils.fromMillisString(output.getDate());
                        // A record counts for day i when it falls on the start date plus i days.
                        // Its level becomes y at x = i.
                        if (CalendarUtils.isTheSameDay(date, startDate.plusDays(i))) {
                            if (output.getType().equals(TypeFeelEnum.PAIN)) {
                                // Several records of one type on the same day each add an entry at
                                // the same x.
                                painEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasPain = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.INFECTION)) {
                                infectionEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasInfection = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.MOOD)) {
                                moodEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasMood = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.FEVER)) {

                                float level = (output.getFever().floatValue() - 33f) / 8f;

                                // The bar stays on the Celsius scale whatever the profile's unit;
                                // the labels show the reading in that unit.
                                // Bar height is (fever − 33) / 2, so 33 sits at 0 and 41 at the
                                // axis top of 4; 38.4 gives 2.7. Fever gets no placeholder, so
                                // feverEntries holds only days with readings.
                                feverEntries.add(new BarEntry(i, level * 4f));
                            }
                            if (output.getType().equals(TypeFeelEnum.SLEEP)) {
                                sleepEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasSleep = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.SIDE_EFFECT)) {
                                sideEffectsEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasSideEffects = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.FEELING_ABOUT_INFUSION)) {
                                infusionsEntries.add(new Entry(i, output.getLevel().floatValue()));

                                hasInfusion = true;
                            }
                            if (output.getType().equals(TypeFeelEnum.FATIGUE)) {
                                fatigueEntries.add(new Entry(i, output.getLevel().floatValue()));
                                hasFatigue = true;
                            }
                        }
                    } catch (Exception ex) {
                        String message = (data != null ? "There was a problem with data of one item " + data.toString() : "There was a problem with data of one item");
                        LogUtils.LOGE(TAG, message, ex);
                    }
                }


                // A day with no record of a type gets y = -1, which is below the axis minimum of
                // 0. Each line series therefore has at least one entry per day, and
                // setElementToTable leaves those cells empty.
                if (!hasPain)
                    painEntries.add(new Entry(i, -1));
                if (!hasInfection)
                    infectionEntries.add(new Entry(i, -1));
                if (!hasMood)
                    moodEntries.add(new Entry(i, -1));
                if (!hasSleep)
                    sleepEntries.add(new Entry(i, -1));
                if (!hasSideEffects)
                    sideEffectsEntries.add(new Entry(i, -1));
                if (!hasInfusion)
                    infusionsEntries.add(new Entry(i, -1));
                if (!hasFatigue)
                    fatigueEntries.add(new Entry(i, -1));

            }
        }

        // The default type colors and gradients set here are replaced by slot colors for each
        // series that is shown.
        LineDataSet infectionSet = new LineDataSet(infectionEntries, "Infection");
        infectionSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorInfection));
        infectionSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_infection));
        infectionSet.setDrawFilled(true);
        infectionSet.setDrawCircles(false);
        infectionSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        infectionSet.setDrawValues(false);
        infectionSet.setLineWidth(2f);

        LineDataSet moodSet = new LineDataSet(moodEntries, "Mood");
        moodSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorMood));
        moodSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_mood));
        moodSet.setDrawFilled(true);
        moodSet.setDrawCircles(false);
        moodSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        moodSet.setDrawValues(false);
        moodSet.setLineWidth(2f);

        LineDataSet painSet = new LineDataSet(painEntries, "Pain");
        painSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorPain));
        painSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_pain));
        painSet.setDrawFilled(true);
        painSet.setDrawCircles(false);
        painSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        painSet.setDrawValues(false);
        painSet.setLineWidth(2f);

        // Fever is the only bar series and the only one that draws its values, using the formatter
        // below.
        BarDataSet feverDataSet = new BarDataSet(feverEntries, "Fever");
        feverDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorFever));
        feverDataSet.setColor(R.color.colorText);
        feverDataSet.setDrawValues(true);
        feverDataSet.setVisible(true);
        feverDataSet.setValueTextSize(9);
        feverDataSet.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorFever));
        feverDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // bar height back to the fever value
                float level = (value * 8f) / 4f + 33f;
                // For example, height 2.7 gives 2.7 × 2 + 33 = 38.4, shown as "38.4 °C". With "
                // °F" the value is converted first, and with an empty suffix it shows as just
                // "38.4". The decimal separator follows the default locale.
                if (feverUOM.equals(" °F")) level = (float) StringUtils.celsiusToFahrenheit(level);

                return String.format(Locale.getDefault(), "%.1f%s", level, feverUOM);
            }
        });
        feverDataSet.setHighlightEnabled(true);

        LineDataSet sleepSet = new LineDataSet(sleepEntries, "Sleep");
        sleepSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorSleep));
        sleepSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_sleep));
        sleepSet.setDrawFilled(true);
        sleepSet.setDrawCircles(false);
        sleepSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        sleepSet.setDrawValues(false);
        sleepSet.setLineWidth(2f);

        LineDataSet sideSet = new LineDataSet(sideEffectsEntries, "Side effects");
        sideSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorSide));
        sideSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_side));
        sideSet.setDrawFilled(true);
        sideSet.setDrawCircles(false);
        sideSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        sideSet.setDrawValues(false);
        sideSet.setLineWidth(2f);

        LineDataSet infusionSet = new LineDataSet(infusionsEntries, "Infusion");
        infusionSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorInfusion));
        infusionSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_infusion));
        infusionSet.setDrawFilled(true);
        infusionSet.setDrawCircles(false);
        infusionSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        infusionSet.setDrawValues(false);
        infusionSet.setLineWidth(2f);

        LineDataSet fatigueSet = new LineDataSet(fatigueEntries, "Fatigue");
        fatigueSet.setColor(ContextCompat.getColor(getActivity(), R.color.colorFatigue));
        fatigueSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_fatigue));
        fatigueSet.setDrawFilled(true);
        fatigueSet.setDrawCircles(false);
        fatigueSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        fatigueSet.setDrawValues(false);
        fatigueSet.setLineWidth(2f);

        ArrayList<ILineDataSet> lineDataSetList = new ArrayList<ILineDataSet>();
        ArrayList<IBarDataSet> barDataSetArrayList = new ArrayList<IBarDataSet>();

        // colorCount picks the next palette slot and internalCount the next header slot. Series
        // are taken in a fixed order: infection, mood, pain, fever, sleep, side effects, infusion,
        // fatigue. feverPosition records fever's header slot, or stays -1 when fever is off.
        int colorCount = 0;
        int internalCount = 0;
        int feverPosition = -1;
        if (showInfection) {
            // Colors go by slot, not by type. The first shown series gets the infection palette,
            // the second gets mood, and the third and later all share pain. For example, with only
            // pain and fever, pain is drawn in the infection color and fever in the mood color.
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            infectionSet.setColor(color);
            infectionSet.setFillDrawable(drawable);
            lineDataSetList.add(infectionSet);

            infectionLegend.setVisibility(View.VISIBLE);
            infectionLegend.getTitle().setTextColor(color);
            addElementToHeader(infectionLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            infectionLegend.getTitle().setBackgroundResource(resource);
            // toShow receives only line series, in the same order as their header slots.
            toShow.add(infectionEntries);
        }

        if (showMood) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            moodSet.setColor(color);
            moodSet.setFillDrawable(drawable);
            lineDataSetList.add(moodSet);

            moodLegend.setVisibility(View.VISIBLE);
            moodLegend.getTitle().setTextColor(color);
            moodLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(moodLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            toShow.add(moodEntries);

        }
        if (showPain) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            painSet.setColor(color);
            painSet.setFillDrawable(drawable);
            lineDataSetList.add(painSet);

            painLegend.setVisibility(View.VISIBLE);
            painLegend.getTitle().setTextColor(color);
            painLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(painLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            toShow.add(painEntries);

        }
        if(showFever) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            // Fever takes a palette slot and a header slot but does not enter toShow. Its table
            // values come from feverEntries instead.
            feverDataSet.setColor(color);
            barDataSetArrayList.add(feverDataSet);

            feverLegend.setVisibility(View.VISIBLE);
            feverLegend.getTitle().setTextColor(color);
            feverLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(feverLegend.getTitle().getText().toString(), internalCount);
            feverPosition = internalCount;
            internalCount++;
        }
        if (showSleep) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;

            sleepSet.setColor(color);
            sleepSet.setFillDrawable(drawable);
            lineDataSetList.add(sleepSet);

            sleepLegend.setVisibility(View.VISIBLE);
            sleepLegend.getTitle().setTextColor(color);
            sleepLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(sleepLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            toShow.add(sleepEntries);

        }
        if (showSideEffects) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            sideSet.setColor(color);
            sideSet.setFillDrawable(drawable);
            lineDataSetList.add(sideSet);

            sideLegend.setVisibility(View.VISIBLE);
            sideLegend.getTitle().setTextColor(color);
            sideLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(sideLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            toShow.add(sideEffectsEntries);

        }
        if (showInfusion) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);
            colorCount++;
            infusionSet.setColor(color);
            infusionSet.setFillDrawable(drawable);
            lineDataSetList.add(infusionSet);

            infusionLegend.setVisibility(View.VISIBLE);
            infusionLegend.getTitle().setTextColor(color);
            infusionLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(infusionLegend.getTitle().getText().toString(), internalCount);
            internalCount++;
            toShow.add(infusionsEntries);
        }
        // Fatigue is last in the order, so neither counter is advanced.
        if (showFatigue) {
            int color = getNextColor(colorCount);
            int resource = getNextBackgroundResource(colorCount);
            Drawable drawable = getNextDrawable(colorCount);

            fatigueSet.setColor(color);
            fatigueSet.setFillDrawable(drawable);
            lineDataSetList.add(fatigueSet);

            fatigueLegend.setVisibility(View.VISIBLE);
            fatigueLegend.getTitle().setTextColor(color);
            fatigueLegend.getTitle().setBackgroundResource(resource);
            addElementToHeader(fatigueLegend.getTitle().getText().toString(), internalCount);
            toShow.add(fatigueEntries);
        }

        // Bars are drawn first, so the lines are drawn over them.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });


        CombinedData data = new CombinedData();
        LineData lineData = new LineData(lineDataSetList);
        BarData barData = new BarData(barDataSetArrayList);
        // Width is in x units, where one unit is one day.
        barData.setBarWidth(0.1f);
        int finalPositionFever = feverPosition;
        // This method already runs on the main thread, so runOnUiThread runs the table build at
        // once, before the chart setup below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuElements.add(tableHeader);
                // Adds the header plus diff + 1 rows. For example, diff 4 gives 1 + 5 entries.
                for (int date = 0; date <= diff; date++) {
                    TableRowModel model = new TableRowModel();
                    menuElements.add(model);
                }
                // Fever gets a table column only when its header slot is 0, 1 or 2.
                if (!showFever || finalPositionFever >= MAX_COLUMN) {
                    // Without fever, or with fever past the header slots, toShow index k fills
                    // position k + 1, matching the header slot.
                    for (List<Entry> items : toShow) {
                        int position = toShow.indexOf(items) + 1;
                        setElementToTable(items, position, startDate);
                    }
                } else {
                    // Fever's column is its header slot plus 1, and the line series fill the other
                    // columns.
                    switch (finalPositionFever) {
                        case 0:
                            // Slot 0: fever takes column 1 and the line series start at column 2.
                            setElementToTableBar(feverEntries, 1, startDate, diff);
                            for (List<Entry> items : toShow) {
                                int position = toShow.indexOf(items) + 2;
                                setElementToTable(items, position, startDate);
                            }
                            break;
                        case 1:
                            // Slot 1: the first line series, then fever, then the second line
                            // series if there is one. get(1) throws when there is no second
                            // series. For example, pain plus fever puts pain in 1 and fever in 2.
                            setElementToTable(toShow.get(0), 1, startDate);
                            setElementToTableBar(feverEntries, 2, startDate, diff);
                            try {
                                setElementToTable(toShow.get(1), 3, startDate);
                            } catch (Exception ex) {
                                // only one series besides fever
                            }
                            break;
                        case 2:
                            // Slot 2: the line series go in by index from column 1, then fever
                            // goes in column 3.
                            for (List<Entry> items : toShow) {
                                int position = toShow.indexOf(items) + 1;
                                setElementToTable(items, position, startDate);
                            }
                            setElementToTableBar(feverEntries, 3, startDate, diff);
                            break;
                    }
                }
                adapter.setMenuList(menuElements);
            }
        });


        data.setData(lineData);
        data.setData(barData);


        // Adds one bar width on each side so the bars on the first and last day are not cut off.
        // For five days and width 0.1, the axis runs from -0.1 to 4.1.
        chart.getXAxis().setAxisMinimum(0 - data.getBarData().getBarWidth());
        chart.getXAxis().setAxisMaximum(data.getXMax() + data.getBarData().getBarWidth());


        chart.setData(data);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The label for x is the day of month of the start date plus x days, with a suffix
                // from StringUtils. The cast drops any fraction of x.
                DateTime date = startDate.plusDays((int) value);
                int day = date.getDayOfMonth();
                return day + StringUtils.getDayOfMonthSuffix(day);
            }
        };

        chart.getXAxis().setValueFormatter(xAxisFormatter);
        chart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
        chart.getXAxis().setTextSize(12);
        chart.getXAxis().setGranularity(1);
        chart.getXAxis().setDrawGridLines(false);

        IAxisValueFormatter leftFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Integer text for each tick. CustomYAxisRenderer draws a rating circle in its
                // place.
                return ((int) value + "");
            }
        };

        chart.getAxisLeft().setValueFormatter(leftFormatter);
        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
        chart.getAxisLeft().setMinWidth((int) getActivity().getResources().getDimension(R.dimen.chart_rating_min_width));

        chart.getAxisRight().setEnabled(false);

        chart.setDescription(null);
        chart.getLegend().setEnabled(false);

        //IMPORTANT, this needs to be set after setting the data
        chart.setVisibleXRangeMaximum(5);


        // A range of 0 to 4 with granularity 1 gives five ticks, one for each level from 0 to 4.
        chart.getAxisLeft().setAxisMaxValue(4f);
        chart.getAxisLeft().setAxisMinValue(0f);

        chart.setExtraBottomOffset(25f);

        // Both custom renderers use the left axis transformer.
        chart.setRendererLeftYAxis(new CustomYAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        // Selecting any value shows the fever labels, and tapping empty space hides them. They
        // start shown.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                feverDataSet.setDrawValues(true);
                chart.invalidate();
            }

            @Override
            public void onNothingSelected() {
                feverDataSet.setDrawValues(false);
                chart.invalidate();
            }
        });

        chart.invalidate();
    }

    /**
     * Writes one line series into table column position + 1, at row x + 1 for each entry, since
     * row 0 is the header. It also writes each entry's date into column 1. The callers here ignore
     * the return value.
     */
    private int setElementToTable(List<Entry> items, int position, DateTime startDate) {
        DateTime step = startDate;
        for (Entry entry : items) {
            float value;
            // Placeholders of -1 leave the cell empty. Real levels are shown plus one: level 2
            // becomes 3, written as "3.0", so level 0 reads 1, in line with the first rating
            // circle.
            if(entry.getY() >= 0) {
                value = entry.getY();
                value++;
                value = Math.round(value);
                adapter.addData(position + 1, Math.round(entry.getX()) + 1, Float.toString(value), false);
            }
            // Day/month without padding, for example "5/3", taken from the entry's own x, so two
            // records of one type on one day keep their row's date.
            step = startDate.plusDays(Math.round(entry.getX()));
            adapter.addData(1, Math.round(entry.getX()) + 1, step.getDayOfMonth() + "/" + step.monthOfYear().get(), true);
        }
        return items.size() > 0 ? position + 1 : position;
    }
    /**
     * Writes fever values taken by list index for count 0..diff. Each value lands on its own x
     * row. An index past the list end throws, and that cell stays empty. Dates are written for
     * those same counts.
     */
    private int setElementToTableBar(List<BarEntry> items, int position, DateTime startDate, int diff) {
        DateTime step = startDate;
        int count = 0;

        for (; count <= diff; count++) {
            try {
                BarEntry entry = items.get(count);
                float value;
                DecimalFormat df = new DecimalFormat("#.#");
                df.setRoundingMode(RoundingMode.CEILING);
                value = entry.getY() * 8f / 4f + 33f;
                if (feverUOM.equals(" °F")) value = (float) StringUtils.celsiusToFahrenheit(value);

                // The value goes to the entry's own row. For example, with diff 4 and fever on
                // days 2 and 4, count 0 writes day 2's value to row 3, count 1 writes day 4's
                // value to row 5, and counts 2 to 4 throw.
                adapter.addData(position + 1, Math.round(entry.getX()) + 1, String.format(Locale.getDefault(), "%.1f%s", value, feverUOM), false);
            } catch (Exception ex) {
                //no value create empty cell
            }
            // Dates are written for every count from 0 to diff, so every day row gets its date
            // from this loop.
            adapter.addData(1, Math.round(count) + 1, step.getDayOfMonth() + "/" + step.monthOfYear().get(), true);
            step = startDate.plusDays(Math.round(count + 1));
        }
        return items.size() > 0 ? position + 1 : position;
    }

    /**
     * Slots 0, 1 and 2 fill the header's second, third and fourth texts. Any other slot is
     * ignored, so a fourth shown series or later has no header title.
     */
    private void addElementToHeader(String item, int position) {
        switch (position) {
            case 0:
                tableHeader.setSecondText(item);
                tableHeader.setSecondTitle(true);
                break;
            case 1:
                tableHeader.setThirdText(item);
                tableHeader.setThirdTitle(true);
                break;
            case 2:
                tableHeader.setFourthText(item);
                tableHeader.setFourthTitle(true);
                break;
        }
    }

    /**
     * Palette by slot: 0 gives infection, 1 gives mood, and anything else gives pain.
     * getNextDrawable and getNextBackgroundResource use the same mapping, so a series' line, fill
     * and legend match.
     */
    protected int getNextColor(int colorCount) {
        if (colorCount == 0) {
            return ContextCompat.getColor(getActivity(), R.color.colorInfection);
        } else if (colorCount == 1) {
            return ContextCompat.getColor(getActivity(), R.color.colorMood);
        } else {
            return ContextCompat.getColor(getActivity(), R.color.colorPain);
        }
    }

    protected Drawable getNextDrawable(int colorCount) {
        if (colorCount == 0) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_infection);
        } else if (colorCount == 1) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_mood);
        } else {
            return ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_pain);
        }
    }

    protected int getNextBackgroundResource(int colorCount) {
        if (colorCount == 0) {
            return R.drawable.chart_legend_shape_infection;
        } else if (colorCount == 1) {
            return R.drawable.chart_legend_shape_mood;
        } else {
            return R.drawable.chart_legend_shape_pain;
        }

    }

    /**
     * Paints a white strip under the axis line before drawing the x labels.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {

        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor) {


            Paint whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);


            int height = (int) getActivity().getResources().getDimension(R.dimen.chart_xaxis_height);
            // The chart draws its data before the axis labels, so this strip, chart_xaxis_height
            // tall across the full canvas width, hides any data drawn below the axis line.
            c.drawRect(0, pos, c.getWidth(), pos + height, whitePaint);

            super.drawLabels(c, pos, anchor);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        }

    }

    /**
     * Replaces the left axis text labels with rating circle images.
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
        protected void drawYLabels(Canvas c, float fixedPosition,
                                   float[] positions, float offset) {

            // Same first-index and last-index rule the library uses for its own text labels.
            final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                    ? mYAxis.mEntryCount
                    : mYAxis.mEntryCount - 1;

            for (int i = from; i < to; i++) {
                String text = mYAxis.getFormattedLabel(i);
                Bitmap bmp;
                // The tick index picks the circle: 0 gives rating_circle_1 up to 3, which gives
                // rating_circle_4. Index 4 and above use rating_circle_5.
                if (i == 0) {
                    bmp = drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_1));
                } else if (i == 1) {
                    bmp = drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_2));
                } else if (i == 2) {
                    bmp = drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_3));
                } else if (i == 3) {
                    bmp = drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_4));
                } else {
                    bmp = drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_5));
                }
                // Each draw loads and scales the image again.
                bmp = getScaledBitmap(bmp);
                // positions holds x,y pairs, so the y of tick i is at i × 2 + 1. The image is
                // right-aligned 5 pixels left of fixedPosition and centered on the tick.
                c.drawBitmap(bmp, fixedPosition - bmp.getWidth() - 5, positions[i * 2 + 1] + offset - (bmp.getHeight() / 2), mAxisLabelPaint);

            }
        }

        @Override
        protected void computeAxisValues(float min, float max) {

            super.computeAxisValues(min, max);
        }

        public Bitmap drawableToBitmap(Drawable drawable) {
            // A BitmapDrawable's own bitmap is returned as it is.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // Other drawables are painted into a new bitmap at their intrinsic size. A drawable
            // without an intrinsic size reports -1.
            final int width = drawable.getIntrinsicWidth();

            final int height = drawable.getIntrinsicHeight();

            // Now we check we are > 0
            final Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * Scales to a filtered square of chart_rating_size pixels.
         */
        private Bitmap getScaledBitmap(Bitmap bmp) {
            return Bitmap.createScaledBitmap(bmp, (int) getActivity().getResources().getDimension(R.dimen.chart_rating_size), (int) getActivity().getResources().getDimension(R.dimen.chart_rating_size), true);
        }
    }
}
