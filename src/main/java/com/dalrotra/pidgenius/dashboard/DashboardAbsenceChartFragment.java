/*
 * Shows a chosen date range's absences, hospitalizations and vaccines as bars on a scrolling
 * chart, as a day-by-day table and as a month carousel, and can export the table to a PDF. Picking
 * either date, or resuming the fragment, calls loadData, which fetches events on an io thread and,
 * back on the main thread, sorts them into items and runs prepareDataSet. prepareDataSet turns
 * each event into a streak (start day and length), lays the streaks out as one entry per day for
 * each of the three kinds, then rebuilds the carousel, the table rows and the chart data. The
 * chart's scroll gestures and the carousel pages keep each other in step through the date-to-x and
 * month-to-index helpers.
 */
package com.dalrotra.pidgenius.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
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
import com.dalrotra.pidgenius.ui.CarouselPicker;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.FileUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.utils.ValidationUtils;
import com.dalrotra.pidgenius.viewmodel.DashboardAbsenceViewModel;

import io.swagger.client.model.AbsencesEventsDashboard;
import io.swagger.client.model.AbsencesEventsInput;
import io.swagger.client.model.AbsencesEventsOutput;
import io.swagger.client.model.TypeAbsencesEventsEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGI;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Views and table state are set up once in onCreateView and then reused by every load; each call
 * to prepareDataSet clears and rebuilds the table and replaces the chart data and renderers.
 */
public class DashboardAbsenceChartFragment extends Fragment {
    private static final String TAG = makeLogTag(DashboardAbsenceChartFragment.class);

    private LineChart chart;
    private KProgressHUD hud;
    private CustomDate inputFrom;
    private CustomDate inputTo;
    private CarouselPicker carousel;
    /**
     * Latest server result, sorted by start-date string in onNext; buildStreak reads it, so
     * prepareDataSet must not run before the first successful load.
     */
    private AbsencesEventsOutput items;
    /**
     * The three per-day entry lists in table-column order (absences, hospitalization, vaccine),
     * read by the table-building runnable.
     */
    private List<List<Entry>> toShow;
    private RecyclerView listView;

    /**
     * Backing list for the table adapter: the header row first, then one row per day of the range.
     */
    private List<TableRowModel> menuElements;
    private TableAdapter adapter;
    /**
     * A single header instance reused by every load, so its three titles are set again each time
     * rather than recreated.
     */
    private TableRowModel tableHeader = new TableRowModel();
    private Button actionButton;
    /**
     * The in-flight load, kept so onPause can cancel it and stop callbacks reaching a paused
     * fragment.
     */
    private Subscription subscription;

    private static final int MAX_COLUMN = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up from the inflated layout before any listener or default date is set
        // on them.
        final View view = inflater.inflate(R.layout.dashboard_absence_chart_fragment, container, false);

        actionButton = (Button) view.findViewById(R.id.action_btn);
        chart = (LineChart) view.findViewById(R.id.chart);
        inputFrom = (CustomDate) view.findViewById(R.id.from_input);
        inputTo = (CustomDate) view.findViewById(R.id.to_input);
        carousel = (CarouselPicker) view.findViewById(R.id.carousel);


        // Any exception thrown while exporting is shown to the user as a toast instead of crashing
        // the click.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    generatePDF(listView);

                } catch(Exception e){
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Text the chart shows whenever prepareDataSet sets its data to null (no dates, or no
        // events).
        chart.setNoDataText(getActivity().getResources().getString(R.string.dashboard_absence_chart_no_data));

        listView = (RecyclerView) view.findViewById(R.id.table_list);

        // init table rows
        menuElements = new ArrayList<>();

        // init adapter with 0 rows and columns
        adapter = new TableAdapter(menuElements);
        // The adapter starts with no rows; prepareDataSet later fills menuElements and hands it
        // back through setMenuList.
        listView.setAdapter(adapter);


        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        listView.setLayoutManager(llm);


        inputFrom.setPlaceholder(R.string.my_followup_absence_from);
        inputFrom.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // Default start is the first day of the current month.
        inputFrom.setDate(new DateTime().withDayOfMonth(1).getMillis());

        inputTo.setPlaceholder(R.string.my_followup_absence_to);
        inputTo.setOnDateSelectedListener(new CustomDate.OnDateSelected() {
            @Override
            public void onDateSelected() {
                loadData();
            }
        });
        // Default end is the last day of the current month; getMaximumValue gives that month's
        // length, for example 28, 30 or 31.
        inputTo.setDate(new DateTime().withDayOfMonth(new DateTime().dayOfMonth().getMaximumValue()).getMillis());

        // Swiping the carousel to a month scrolls the chart to that month's first day.
        carousel.addOnPageChangeListener(onPageChangeListener);

        return view;
    }

    /**
     * Renders every adapter row off screen into a bitmap, then writes the bitmaps one under
     * another, scaled to 50%, into an A4 PDF in the public Downloads folder, and finally offers to
     * open it. The rows are built from the adapter, not from visible views, so rows scrolled out
     * of sight are exported too.
     */
    public void generatePDF(RecyclerView recyclerView){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        Bitmap bigBitmap = null;

        if(adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            // Holds the row bitmaps keyed by row position as a string, so the second loop can
            // fetch them in the same order.
            final LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);

            for (int i = 0; i < size; i++) {
                // Each row gets a fresh view holder bound to position i, so the export does not
                // disturb the holders the list is showing.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is fixed to the list's width and height left free, so each row is laid out
                // at its natural height before its drawing cache is taken.
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                // The drawing cache can be null; such a row is not cached, its later compress call
                // then throws and is caught in the writing loop, so that row is left out of the
                // PDF.
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);


            Document doc = new Document(PageSize.A4);

            // Fixed file name, so each export replaces the previous file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pid_genius_absence_data.pdf");

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Binding the writer to the stream must succeed before any page is added; on
                // failure the stream is closed and the method returns without writing.
                PdfWriter.getInstance(doc, out);

            } catch (DocumentException | FileNotFoundException e) {
                e.printStackTrace();
                FileUtils.closeStream(out);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }



            // Rows are added in adapter order; a row that fails is logged and skipped, and the
            // remaining rows are still written.
            for (int i = 0; i < size; i++) {
                try {
                    Bitmap bmp = bitmaCache.get(String.valueOf(i));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    //to take the image
                    Image image = Image.getInstance(stream.toByteArray());
                    //Scale image to 50%
                    image.scalePercent(50f);
                    //Align image to center
                    image.setAlignment(Image.ALIGN_CENTER);
                    // The document is opened lazily on the first image, so it is opened only when
                    // at least one row can actually be written.
                    if (!doc.isOpen()) {
                        doc.open();
                    }
                    doc.add(image);
                } catch (Exception e) {
                    Log.e("TAG-ORDER PRINT ERROR", e.getMessage());
                }
            }

            // Closing an opened document finishes the PDF and, by iText's default, also closes the
            // stream; if nothing was ever added the document never opened, so the stream is closed
            // directly.
            if (doc.isOpen()) {
                doc.close();
            } else {
                FileUtils.closeStream(out);
            }

            // Shows a success dialog whose OK button opens the PDF in an external viewer.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String ret = "PDF File Generated Successfully.";
                    new AlertDialog.Builder(getContext())
                            .setTitle("Success")
                            .setMessage(ret)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String pdfDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ "/" + "pid_genius_absence_data.pdf";

                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    // From Android N, file URIs cannot be shared with other apps,
                                    // so the file goes through a FileProvider whose authority is
                                    // the package name plus ".provider", with read permission
                                    // granted; older versions use a plain file URI with a chooser.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        File file = new File(pdfDirPath);
                                        Uri pdfURI = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".provider", file);
                                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                        pdfIntent.setData(pdfURI);
                                        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        DashboardAbsenceChartFragment.this.startActivity(pdfIntent);
                                    } else {

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(new File(pdfDirPath)), "application/pdf");

                                        // The chooser runs in a new task so the viewer opens apart
                                        // from this app's task.
                                        Intent intent2 = Intent.createChooser(intent, "Open File");
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        DashboardAbsenceChartFragment.this.startActivity(intent2);
                                    }


                                }
                            })
                            .show();
                }
            });


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity is assumed to be a BaseActivity; it provides screen logging and the
        // header bar.
        BaseActivity activity = (BaseActivity)getActivity();

        activity.logScreenView(DashboardAbsenceChartFragment.class.getSimpleName());

        setupHeader(activity);

        // Data is reloaded on every resume, so returning to the screen picks up changes made
        // elsewhere.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending load and hides its spinner so neither outlives the pause.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Shows this screen's title, a back arrow that navigates back, and clears the right button's
     * image and click action.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.dashboard_absence_chart_title);

        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    /**
     * Shows a spinner the user cannot cancel, asks for the active account's events between the two
     * picked dates, and passes the result to prepareDataSet on the main thread.
     */
    protected void loadData() {
        // Loading
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String activeAccountId = AccountUtils.getActiveAccountId(getActivity());

        DashboardAbsenceViewModel viewModel = new DashboardAbsenceViewModel(getActivity());
        AbsencesEventsInput input = new AbsencesEventsInput();

        // The range is widened to whole days: start of the first day through 23:59:59.999 of the
        // last, sent as epoch-millisecond strings.
        DateTime from = new DateTime().withMillis(inputFrom.getDate().getTimeInMillis()).withTimeAtStartOfDay();
        DateTime to = new DateTime().withMillis(inputTo.getDate().getTimeInMillis()).withTime(23,59,59,999);

        input.setDateFrom(String.valueOf(from.getMillis()));
        input.setDateTo(String.valueOf(to.getMillis()));
        input.setIdProfile(activeAccountId);

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views and the spinner can be touched.
        subscription = viewModel
        .list(input)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<AbsencesEventsOutput>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // A failed load only hides the spinner and shows the error; the chart and table
                // keep whatever they showed before.
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(AbsencesEventsOutput x) {
                hud.dismiss();

                items = x;

                // Sorts events by their start-date string, compared lexically and ignoring case,
                // with null start dates placed first.
                Collections.sort(items, new Comparator<AbsencesEventsDashboard>() {
                    @Override
                    public int compare(AbsencesEventsDashboard x, AbsencesEventsDashboard y) {
                        if (x.getDateFrom() == null) return y.getDateFrom() == null ? 0 : -1;
                        if (y.getDateFrom() == null) return 1;

                        return x.getDateFrom().compareToIgnoreCase(y.getDateFrom());
                    }
                });

                prepareDataSet();
            }
        });
    }

    /**
     * Writes one entry list into the table: a "*" for each day a streak covers, at table positions
     * x+1 through x+y, and a "day/month" label for the entry's day at first argument 1. Example:
     * index 1 and an entry with x = 2 and y = 3 put stars at (2, 3), (2, 4) and (2, 5). The +1
     * offsets skip the header row and the date column.
     */
    private int setElementToTable(List<Entry> data, int index, DateTime begin) {
        DateTime lastDate = begin;
        for (Entry entry : data) {
            if (entry.getY() > 0.0) {
                for (int i = 0; i < entry.getY(); ++i) {
                    adapter.addData(index + 1, (int) entry.getX() + 1 + i, "*", false);
                }
            }
            // The label is computed from the range start plus the entry's day offset, so every
            // list writes the same date labels for the same rows.
            lastDate = begin.plusDays(Math.round(entry.getX()));
            adapter.addData(1, (int)entry.getX() + 1, Math.round(lastDate.getDayOfMonth()) + "/" + lastDate.monthOfYear().get(), true);
        }
        // Returns the index advanced by one only when the list had entries.
        if (data.size() > 0) {
            ++index;
        }

        return index;
    }

    /**
     * Indexes 0, 1 and 2 fill the header's second, third and fourth titles; any other index is
     * ignored.
     */
    private void addElementToHeader(String event, int index) {
        switch (index) {
            case 0:
                tableHeader.setSecondText(event);
                tableHeader.setSecondTitle(true);
                break;
            case 1:
                tableHeader.setThirdText(event);
                tableHeader.setThirdTitle(true);
                break;
            case 2:
                tableHeader.setFourthText(event);
                tableHeader.setFourthTitle(true);
                break;
            default:
                break;
        }
    }

    /**
     * One event as a start day plus its length in days, which becomes an entry's x (day offset)
     * and y (bar length).
     */
    private class Streak {
        public DateTime streakDate;
        public int count;

        Streak(DateTime streakDate, int count) {
            this.streakDate = streakDate;
            this.count = count;
        }
    }

    /**
     * Checks the picked dates and events, converts each event kind into one entry per day of the
     * range, and rebuilds the carousel, the table and the chart from those entries.
     */
    protected void prepareDataSet() {
        // The table is emptied first, so an early return below leaves it empty rather than showing
        // stale rows.
        menuElements.clear();
        adapter.setMenuList(menuElements);
        Calendar inf = inputFrom.getDate();
        Calendar sup = inputTo.getDate();
        final DateTime startDate;
        final DateTime endDate;

        // With a missing date the chart is cleared; with the start after the end an error is shown
        // and the chart is left as it was.
        if (!inf.isSet(Calendar.DAY_OF_MONTH) || !sup.isSet(Calendar.DAY_OF_MONTH)) {
            chart.setData(null);
            return;
        } else if (inf.compareTo(sup) > 0) {
            // input dates are switched
            ValidationUtils.showError(getActivity(), R.string.validation_title, R.string.dashboard_absence_chart_error_dates_inverted);
            return;
        }

        // no events
        if (items == null || items.size() == 0) {
            // No events leaves the "no data" text on the chart.
            chart.setData(null);
            return;
        }

        List<Entry> absences = new ArrayList<>();
        List<Entry> hospitalization = new ArrayList<>();
        List<Entry> vaccine = new ArrayList<>();

        // Calendar months are zero-based, hence +1 for Joda. The time of day is today's, but it is
        // the same on both dates, so day counts are unaffected.
        startDate = new DateTime().withDate(inf.get(Calendar.YEAR), inf.get(Calendar.MONTH) + 1, inf.get(Calendar.DAY_OF_MONTH));
        endDate = new DateTime().withDate(sup.get(Calendar.YEAR), sup.get(Calendar.MONTH) + 1, sup.get(Calendar.DAY_OF_MONTH));

        // Example: 1 January to 31 March of a non-leap year gives finaldiff = 89, so 90 daily
        // entries, and months = 2, so three carousel items labelled with short month names.
        final int finaldiff = Days.daysBetween(startDate, endDate).getDays();
        int months = Months.monthsBetween(startDate, endDate).getMonths();

        List<CarouselPicker.PickerItem> monthItems = new ArrayList<CarouselPicker.PickerItem>();

        for (int i = 0; i < (months+1); i++) {
            DateTime date = startDate.plusMonths(i);
            monthItems.add(new CarouselPicker.TextItem(date.toString("MMM"), 20,0));
        }

        CarouselPicker.CarouselViewAdapter carouselAdapter = new CarouselPicker.CarouselViewAdapter(getActivity(), monthItems, 0);
        carousel.setAdapter(carouselAdapter);

        // In mock mode fixed sample entries are used instead of the server events: absences of 2
        // days on day 1 and 1 day on day 6, and a single one-day bar each for hospitalization on
        // day 0 and vaccine on day 1.
        if (SyncUtils.shouldMock(getActivity())) {

                for (int i = 0; i < finaldiff+1; i++) {
                    int val = 0;
                    if (i == 1) {
                        val = 2;
                    }

                    if (i == 6) {
                        val = 1;
                    }
                    absences.add(new Entry(i, val));
                }

            hospitalization.add(new Entry(0, 1));
            hospitalization.add(new Entry(1, 0));
            hospitalization.add(new Entry(2, 0));
            hospitalization.add(new Entry(3, 0));
            hospitalization.add(new Entry(4, 0));

            vaccine.add(new Entry(0, 0));
            vaccine.add(new Entry(1, 1));
            vaccine.add(new Entry(2, 0));
            vaccine.add(new Entry(3, 0));
            vaccine.add(new Entry(4, 0));
        } else {


            // Each event kind becomes its own list of streaks taken from items.
            final List<Streak> absStreak = buildStreak(TypeAbsencesEventsEnum.ABSENCES);
            final List<Streak> hospStreak = buildStreak(TypeAbsencesEventsEnum.HOSPITALIZATION);
            final List<Streak> vaccinStreak = buildStreak(TypeAbsencesEventsEnum.VACCINES);

            // For each day i of the range, every streak starting that day adds an entry (i,
            // length); days with none get (i, 0). Two streaks on the same day therefore give two
            // entries with the same x.
            for (int i = 0; i < finaldiff + 1; i++) {

                boolean isFollowup = false;
                for (Streak streak : absStreak) {
                    if (CalendarUtils.isTheSameDay(streak.streakDate, startDate.plusDays(i))) {
                        absences.add(new Entry(i, streak.count));
                        isFollowup = true;
                    }
                }

                if (isFollowup == false) {
                    absences.add(new Entry(i, 0));
                }

                boolean isHosp = false;
                for (Streak streak : hospStreak) {
                    if (CalendarUtils.isTheSameDay(streak.streakDate, startDate.plusDays(i))) {
                        hospitalization.add(new Entry(i, streak.count));
                        isHosp = true;
                    }
                }

                if (isHosp == false) {
                    hospitalization.add(new Entry(i, 0));
                }

                boolean isVaccine = false;
                for (Streak streak : vaccinStreak) {
                    if (CalendarUtils.isTheSameDay(streak.streakDate, startDate.plusDays(i))) {
                        vaccine.add(new Entry(i, streak.count));
                        isVaccine = true;
                    }
                }

                if (isVaccine == false) {
                    vaccine.add(new Entry(i, 0));
                }
            }
        }

        // The three sets differ only in colour and label; fills, circles and values are turned off
        // because GanttRenderer draws its own bars.
        LineDataSet setHospitalization = new LineDataSet(hospitalization, getString(R.string.my_followup_hospitalization));
        {
            setHospitalization.setColor(ContextCompat.getColor(getActivity(), R.color.colorInfection));
            setHospitalization.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_infection));
            setHospitalization.setDrawFilled(false);
            setHospitalization.setDrawCircles(false);
            setHospitalization.setMode(LineDataSet.Mode.LINEAR);
            setHospitalization.setDrawValues(false);
            setHospitalization.setLineWidth(1f);
        }

        LineDataSet setVaccine = new LineDataSet(vaccine, getString(R.string.my_vaccine_detail_name));
        {
            setVaccine.setColor(ContextCompat.getColor(getActivity(), R.color.colorMood));
            setVaccine.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_mood));
            setVaccine.setDrawFilled(false);
            setVaccine.setDrawCircles(false);
            setVaccine.setMode(LineDataSet.Mode.LINEAR);
            setVaccine.setDrawValues(false);
            setVaccine.setLineWidth(1f);
        }

        LineDataSet setAbsences = new LineDataSet(absences, getString(R.string.my_followup_absence));
        {
            setAbsences.setColor(ContextCompat.getColor(getActivity(), R.color.colorPain));
            setAbsences.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient_pain));
            setAbsences.setDrawFilled(false);
            setAbsences.setDrawCircles(false);
            setAbsences.setMode(LineDataSet.Mode.LINEAR);
            setAbsences.setDrawValues(false);
            setAbsences.setLineWidth(1f);
        }

        // This order sets the chart rows: GanttRenderer puts the first set drawn on y = 1, so
        // hospitalization is on 1, vaccine on 2 and absences on 3, all inside the fixed 0 to 4
        // left axis.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setHospitalization);
        dataSets.add(setVaccine);
        dataSets.add(setAbsences);

        // Building TABLE
        toShow = new ArrayList<>();

        // The table uses a different order from the chart: absences, hospitalization, vaccine,
        // matching header titles two, three and four.
        toShow.add(absences);
        addElementToHeader(getString(R.string.my_followup_absence), 0);

        toShow.add(hospitalization);
        addElementToHeader(getString(R.string.my_followup_hospitalization), 1);

        toShow.add(vaccine);
        addElementToHeader(getString(R.string.my_vaccine_detail_name), 2);

        // Fills the table with the header plus one empty row per day, then writes each list into
        // its column; menuElements must be fully filled before setMenuList is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuElements.add(tableHeader);
                for (int k = 1; k <= (finaldiff+1); k++) {
                    TableRowModel rowModel = new TableRowModel();
                    menuElements.add(rowModel);
                }
                for (List<Entry> data : toShow) {
                    setElementToTable(data, toShow.indexOf(data) + 1,  startDate);
                }
                adapter.setMenuList(menuElements);
            }
        });

        // Gantt Chart starting from here
        LineData data = new LineData(dataSets);

        // Half a day of margin on both ends keeps the first and last bars, which extend 0.5 either
        // side of their day, fully visible.
        chart.getXAxis().setAxisMinimum(-0.5f);
        chart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);

        chart.setData(data);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are day offsets from startDate, shown as day of month with its
                // suffix.
                int day = startDate.plusDays((int)value).getDayOfMonth();
                return day + StringUtils.getDayOfMonthSuffix(day);
            }
        };
        chart.getXAxis().setValueFormatter(xAxisFormatter);
        chart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
        chart.getXAxis().setTextSize(12f);
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setDrawGridLines(true);

        IAxisValueFormatter leftAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int)value;
            }
        };
        chart.getAxisLeft().setValueFormatter(leftAxisFormatter);
        chart.getAxisLeft().setGranularity(1f);
        chart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.colorText));
        // The left axis is hidden, but its 0 to 4 range still fixes where rows 1 to 3 sit
        // vertically.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisLeft().setMinWidth((int) getActivity().getResources().getDimension(R.dimen.chart_rating_min_width));
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(4f);

        chart.getAxisRight().setEnabled(false);

        chart.setDescription(null);
        chart.getLegend().setEnabled(false);
        // At most five days fit on screen, so longer ranges scroll horizontally.
        chart.setVisibleXRangeMaximum(5f);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setExtraBottomOffset(25f);
        // The custom renderers must be installed after setData and the axis settings, since they
        // are given the chart's current axes and transformer.
        chart.setRendererLeftYAxis(new CustomYAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setRenderer(new GanttRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        // Links chart scrolling back to the carousel; reinstalled on every load.
        scrollCheck();

        chart.invalidate();
    }

    protected void scrollCheck() {
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Move the carousel to the month shown in the middle of the chart
                float middleX = chart.getLowestVisibleX() + chart.getVisibleXRange()/2f;
                // Example: lowest visible x of 28 with a visible range of 5 gives a middle of
                // 30.5, truncated to day 30, then mapped to that day's month and its carousel
                // index.
                int month = fromXToMonth((int)middleX);
                int idx = fromMonthToCarouselIndex(month);
                LOGI(TAG, middleX + " Month: " + month + " Carousel idx: " + idx);
                // The page listener is detached while the carousel is moved, so that selecting the
                // page does not recenter the chart and undo the user's scroll.
                carousel.removeOnPageChangeListener(onPageChangeListener);
                carousel.setCurrentItem(idx);
                carousel.addOnPageChangeListener(onPageChangeListener);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {}

            @Override
            public void onChartDoubleTapped(MotionEvent me) {}

            @Override
            public void onChartSingleTapped(MotionEvent me) {}

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Centers the chart on the first day of the selected month; for the first page that is
            // day 0.
            int x = fromCarouselIndexToX(position);
            LOGI(TAG, position + " X: " + x);
            chart.centerViewTo(x, 0f, YAxis.AxisDependency.LEFT);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Converts a day offset from the picked start date into a month number from 1 to 12.
     */
    protected int fromXToMonth(int x) {
        Calendar inf = inputFrom.getDate();
        final DateTime startDate = new DateTime().withDate(inf.get(Calendar.YEAR), inf.get(Calendar.MONTH) + 1, inf.get(Calendar.DAY_OF_MONTH));
        return startDate.plusDays(x).getMonthOfYear();
    }

    protected int fromMonthToCarouselIndex(int month) {
        Calendar inf = inputFrom.getDate();
        final DateTime startDate = new DateTime().withDate(inf.get(Calendar.YEAR), inf.get(Calendar.MONTH) + 1, inf.get(Calendar.DAY_OF_MONTH));
        // Example: a start in November (11) and a target of February (2) give (2 - 11 + 12) % 12 =
        // 3. Because of the modulo, indexes repeat for ranges longer than twelve months.
        return (month - startDate.getMonthOfYear() + 12) % 12;
    }

    protected int fromCarouselIndexToX(int idx) {
        Calendar inf = inputFrom.getDate();
        final DateTime startDate = new DateTime().withDate(inf.get(Calendar.YEAR), inf.get(Calendar.MONTH) + 1, inf.get(Calendar.DAY_OF_MONTH));
        // Days from the start date to the first of the month idx months later; for idx 0 this is
        // negative unless the start is the 1st, so it is clamped to 0. Example: start 15 January
        // and idx 1 give 17.
        int days = Days.daysBetween(startDate, startDate.plusMonths(idx).withDayOfMonth(1)).getDays();
        return days < 0 ? 0 : days;
    }

    /**
     * Turns every event of the given kind into a streak starting on its start date, with its
     * length counted inclusively; for example 3 to 5 March is 2 + 1 = 3 days.
     */
    protected List<Streak> buildStreak(TypeAbsencesEventsEnum which) {
        List<Streak> streaks = new ArrayList<>();
        for (AbsencesEventsDashboard item : items) {
            if (item.getType().equals(which)) {
                DateTime startDate = StringUtils.fromMillisString(item.getDateFrom());
                DateTime endDate   = StringUtils.fromMillisString(item.getDateTo());
                int count = Days.daysBetween(startDate, endDate).getDays()+1;

                // For an end date before the start date, the streak starts on the end date
                // instead. Example: an end date three days before the start gives -3 + 1 = -2,
                // which becomes 2 + 2 = 4.
                if (count < 0) {
                    LOGW(TAG, "Negative count of days. We switch the date and turn the number into an absolute.");
                    startDate = endDate;
                    count = Math.abs(count) + 2;
                }

                streaks.add(new Streak(startDate, count));
            }
        }

        return streaks;
    }

    protected List<Streak> buildStreakFromSingleDate(TypeAbsencesEventsEnum which) {
        List<Streak> streaks = new ArrayList<>();
        int i = 0, count = 0;
        DateTime last = new DateTime().withDate(1900, 1, 1);
        DateTime startDate = last;
        DateTime endDate;

        for (AbsencesEventsDashboard item : items) {
            if (item.getType().equals(TypeAbsencesEventsEnum.ABSENCES)) {
                endDate = StringUtils.fromMillisString(item.getDateFrom());

                if (CalendarUtils.isTheSameDay(endDate, last.plusDays(1))) {
                    ++count;
                } else {
                    if (i != 0) {
                        streaks.add(new Streak(startDate, count));
                    }
                }

                last = endDate;
            }

            ++i;
        }

        return streaks;
    }



    /**
     * Draws each data set as a row of rounded bars, one bar per nonzero entry, instead of a line.
     * The row is the y value held in the row field, so the dataSets order decides the rows:
     * hospitalization on 1, vaccine on 2, absences on 3.
     */
    protected class GanttRenderer extends LineChartRenderer {
        /**
         * Unlike the base renderer, mLineBuffer is filled but never drawn from.
         */
        private float[] mLineBuffer = new float[4];
        /**
         * Row for the next data set drawn; it carries over between drawLinear calls, so it depends
         * on the chart calling drawLinear exactly once per data set, in order, on each pass.
         */
        private int row = 1;

        public GanttRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        /**
         * Replaces line drawing: each entry with a nonzero y becomes a rounded bar on this set's
         * row, running from its day x across y days. Each bar is labelled with the set's name, and
         * bars longer than one day also show their length.
         */
        @Override
        protected void drawLinear(Canvas c, ILineDataSet dataSet) {

            int entryCount = dataSet.getEntryCount();
            int pathPerDataSet = (dataSet.isDrawSteppedEnabled()?  4: 2);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            float phaseY = mAnimator.getPhaseY();

            mRenderPaint.setStyle(Paint.Style.STROKE);

            Canvas canvas = null;
            if (dataSet.isDashedLineEnabled()) {
                canvas = mBitmapCanvas;
            } else {
                canvas = c;
            }

            // The lower bound is moved back 50 entries, clamped at 0, so that a bar starting
            // before the visible area but reaching into it is still drawn.
            mXBounds.set(mChart, dataSet);
            mXBounds.min = mXBounds.min - 50;
            if (mXBounds.min < 0) mXBounds.min = 0;
            mXBounds.range = (int) ((mXBounds.max - mXBounds.min) * mAnimator.getPhaseX());

            if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
                drawLinearFill(c, dataSet, trans, mXBounds);
            }

            if (mLineBuffer.length < Math.max(entryCount * pathPerDataSet, pathPerDataSet) * 2)
                mLineBuffer = new float[Math.max(entryCount * pathPerDataSet, pathPerDataSet) * 4];

            // Nothing is drawn when the set has no entry at the lower bound index.
            if (dataSet.getEntryForIndex(mXBounds.min) != null) {
                int j = 0;
                for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x++) {
                    Entry e1 = dataSet.getEntryForIndex(x);

                    // Days without an event have y = 0 and produce no bar.
                    if (e1 == null || e1.getY() == 0) continue;

                    mLineBuffer[j++] = e1.getX();
                    mLineBuffer[j++] = row * phaseY;
                    mLineBuffer[j++] = e1.getX() + e1.getY();
                    mLineBuffer[j++] = row * phaseY;

                    // The bar spans half a day either side of its first and last days and 0.2
                    // either side of the row. Example: x = 4, y = 3 on row 2 gives 3.5 to 6.5 wide
                    // and 1.8 to 2.2 high, before conversion to pixels.
                    RectF line = new RectF();
                    line.left = e1.getX() - 0.5f;
                    line.top = row * phaseY - 0.2f;
                    line.right = (e1.getX() + e1.getY() - 1) + 0.5f;
                    line.bottom = row * phaseY + 0.2f;
                    trans.rectValueToPixel(line);

                    mRenderPaint.setColor(dataSet.getColor());
                    mRenderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // A corner radius of 100 pixels makes the ends of most bars fully rounded.
                    canvas.drawRoundRect(line, 100.0f, 100.0f, mRenderPaint);

                    // The set's label is drawn in white, 10dp from the bar's left edge and roughly
                    // centered vertically.
                    mRenderPaint.setColor(Color.WHITE);
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setTextSize(Utils.convertDpToPixel(10f));
                    float heightText = Utils.convertDpToPixel(10f);
                    float yPosText = line.top + ((line.bottom - line.top)/2 + heightText/2);
                    float xPosText = line.left + Utils.convertDpToPixel(10f);
                    canvas.drawText(dataSet.getLabel(), xPosText, yPosText, mRenderPaint);

                    // Multi-day bars also show the day count in 8dp text, 50dp left of the bar's
                    // right end. A line joins it to a point 0.7 day before the center of the bar's
                    // last day.
                    if (e1.getY() > 1.0f) {
                        mRenderPaint.setTextSize(Utils.convertDpToPixel(8f));
                        heightText = Utils.convertDpToPixel(8f);
                        yPosText = line.top + ((line.bottom - line.top)/2 + heightText/2);
                        xPosText = line.right - Utils.convertDpToPixel(10f) * 5f;
                        canvas.drawText( Integer.toString((int)e1.getY()), xPosText, yPosText, mRenderPaint);

                        float[] gLineBuffer = new float[2];
                        gLineBuffer[0] = (e1.getX() + e1.getY() -1) - 0.7f;
                        gLineBuffer[1] = row * phaseY;
                        trans.pointValuesToPixel(gLineBuffer);
                        canvas.drawLine(gLineBuffer[0], gLineBuffer[1], xPosText - 10.0f, gLineBuffer[1], mRenderPaint);
                    }

                }
            }

            mRenderPaint.setPathEffect(null);

            // After the last data set the row wraps back to 1, ready for the next redraw.
            ++row;
            if ((row-1) > (chart.getData().getDataSetCount()-1)) {
                row = 1;
            }

        }
    }

    /**
     * Paints a white band behind the day labels, and moves the vertical grid lines to the borders
     * between days.
     */
    private class CustomXAxisRenderer extends XAxisRenderer {
        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

            // The white strip of chart_xaxis_height from the label position down covers anything
            // drawn under the labels before they are drawn.
            Paint pain = new Paint();
            pain.setColor(Color.WHITE);
            int height = (int)getActivity().getResources().getDimension(R.dimen.chart_xaxis_height);
            int width =  c.getWidth();
            c.drawRect(0, pos, width, pos+height, pain);

            super.drawLabels(c, pos, anchor);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        }

        /**
         * Same flow as the base grid renderer, except that each line is shifted by +0.5 so it
         * falls between two days instead of through a day's bar center.
         */
        @Override
        public void renderGridLines(Canvas c) {

            if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled())
                return;

            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());

            // The buffer holds an x,y pair per axis entry and is reallocated only when the entry
            // count changes.
            if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
                mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
            }
            float[] positions = mRenderGridLinesBuffer;

            for (int i = 0; i < positions.length; i += 2) {
                positions[i] = mXAxis.mEntries[i / 2] + 0.5f;
                positions[i + 1] = mXAxis.mEntries[i / 2] + 0.5f;
            }

            mTrans.pointValuesToPixel(positions);

            setupGridPaint();

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();

            for (int i = 0; i < positions.length; i += 2) {

                // Only the x of each pair matters; drawGridLine draws a full-height vertical line
                // at that x.
                drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
            }

            c.restoreToCount(clipRestoreCount);
        }

    }

    /**
     * Draws rating-circle images instead of text as the left-axis labels.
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
            // Honors the axis flags for leaving out the bottom and top label entries.
            final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                    ? mYAxis.mEntryCount
                    : (mYAxis.mEntryCount - 1);

            // draw
            for (int i = from; i < to; i++) {
                String text = mYAxis.getFormattedLabel(i);
                Bitmap image = null;

                // Label entries 0 to 3 use circles 1 to 4, and every later entry uses circle 5;
                // each is scaled to chart_rating_size.
                if (i == 0) {
                    image = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_1)));
                } else if (i == 1) {
                    image = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_2)));
                } else if (i == 2) {
                    image =  getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_3)));
                } else if (i == 3) {
                    image = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_4)));
                } else {
                    image = getScaledBitmap(drawableToBitmap(getResources().getDrawable(R.drawable.rating_circle_5)));
                }

                // The image's right edge sits 5 pixels left of the axis position, and it is
                // centered vertically on the label's position.
                c.drawBitmap(image, fixedPosition - image.getWidth() - 5.0f, positions[i * 2 + 1] + offset - image.getHeight()/2, mAxisLabelPaint);
            }
        }

        @Override
        protected void computeAxisValues(float min, float max) {
            super.computeAxisValues(min, max);
        }

        /**
         * A BitmapDrawable is returned as its own bitmap; any other drawable is drawn into a new
         * bitmap of its intrinsic size.
         */
        public Bitmap drawableToBitmap (Drawable drawable) {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable)drawable).getBitmap();
            }
            int width;
            // Drawables without an intrinsic size, such as plain colors, report 0 or -1, so each
            // side is forced to at least 1 pixel to keep createBitmap from failing.
            if (drawable.getIntrinsicWidth() <= 0) {
                width = 1;
            } else {
                width = drawable.getIntrinsicWidth();
            }

            int height = drawable.getIntrinsicHeight() <= 0 ? 1 : drawable.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * Scales to a square of chart_rating_size pixels with filtering, so all circles come out
         * the same size whatever their source size.
         */
        private Bitmap getScaledBitmap(Bitmap image) {
            return  Bitmap.createScaledBitmap(
                    image,
                    (int)getActivity().getResources().getDimension(R.dimen.chart_rating_size),
                    (int)getActivity().getResources().getDimension(R.dimen.chart_rating_size),
                    true
            );
        }
    }
}
