/*
 * Fills the rows of the day dialog from calendar Events: each row shows the event's day of month,
 * month name and time, plus a title, comment and background chosen by the type of diary item the
 * event carries. The list is held by reference and read directly by getCount and getView.
 */
package com.dalrotra.pidgenius.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.dalrotra.pidgenius.R;

import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.MyVaccinesDiary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends BaseAdapter {

    private Context context;
    private List<Event> items;

    /**
     * Caches a row's six text views in the view's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView day;
        public TextView month;
        public TextView time;

        public TextView title;
        public TextView comment;
        public TextView description;
    }

    public EventAdapter(Context context, List<Event> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Event getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Event item = getItem(position);

        ViewHolder holder;

        // A new row is inflated only when there is no view to recycle; a recycled view is expected
        // to carry the ViewHolder set here.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_event, parent, false);

            holder = new ViewHolder();
            holder.day = (TextView) view.findViewById(R.id.day);
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.comment = (TextView) view.findViewById(R.id.comment);
            holder.description = (TextView) view.findViewById(R.id.description);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The event's millis are read in the device's default time zone; with the formatters
        // below, 14:05 on 7 March shows as day 7, month March and time 14:05 under an English
        // locale.
        Calendar test = Calendar.getInstance();
        test.setTimeInMillis(item.getTimeInMillis());

        Locale locale = context.getResources().getConfiguration().locale;

        // Formatters are built on each call with the resources' locale, so month names follow the
        // app's language; HH gives a 24-hour clock.
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", locale);
        final SimpleDateFormat monthFormatter = new SimpleDateFormat("MMMM", locale);

        holder.day.setText("" + test.get(Calendar.DAY_OF_MONTH));
        holder.month.setText(monthFormatter.format(test.getTime()));
        holder.time.setText(timeFormatter.format(test.getTime()));

        // Appointments
        if (item.getData().getClass().equals(MyAppointmentDiary.class)) {
            MyAppointmentDiary appointment = (MyAppointmentDiary) item.getData();

            holder.title.setText(appointment.getName());
            holder.title.setBackgroundResource(R.drawable.shape_calendar_appointment);
            holder.comment.setText(appointment.getComment());
            // Each branch sets or clears every text field, so a recycled row shows nothing left
            // over from the item it showed before.
            holder.description.setText(null);

            // Vaccines
        } else if (item.getData().getClass().equals(MyVaccinesDiary.class)) {
            MyVaccinesDiary vaccine = (MyVaccinesDiary) item.getData();

            holder.title.setText(vaccine.getName());
            holder.title.setBackgroundResource(R.drawable.shape_calendar_vaccine);
            holder.comment.setText(null);
            holder.description.setText(null);

            // Other Treatments
        } else if (item.getData().getClass().equals(MyOtherTreatmentDiary.class)) {
            MyOtherTreatmentDiary treatment = (MyOtherTreatmentDiary) item.getData();

            holder.title.setText(treatment.getName());
            holder.title.setBackgroundResource(R.drawable.shape_calendar_treatment);
            holder.comment.setText(treatment.getComments());
            holder.description.setText(null);

            // Immunoglobuline
        } else if (item.getData().getClass().equals(MyIGDiary.class)) {
            MyIGDiary ig = (MyIGDiary) item.getData();

            // Immunoglobulin rows use the brand as the title and share the treatment background.
            holder.title.setText(ig.getBrand());
            holder.title.setBackgroundResource(R.drawable.shape_calendar_treatment);
            holder.comment.setText(ig.getAboutInfusionComment());
            holder.description.setText(null);
        }

        return view;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the list view itself.
     */
    public void setItems(List<Event> events) {
        items = events;
    }
}
