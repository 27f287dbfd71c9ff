/*
 * Shows habits in a RecyclerView, one row per habit. Each row has the name and day count, a sign
 * button whose label switches between sign and cancel, and a sign-yesterday button that is hidden
 * once yesterday is signed. A click sends an ApiHabitSign request through HttpRestClient, and the
 * answer goes to the listener given at construction. The adapter never changes a habit itself, so
 * the listener must pass a fresh list to addList before the rows change.
 */
package com.meltavex.signtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.signtime.R;
import com.meltavex.signtime.api.ApiHabitSign;
import com.meltavex.signtime.api.HttpRestClient;
import com.meltavex.signtime.api.OnApiListener;
import com.meltavex.signtime.model.Habit;

import java.util.ArrayList;

public class HabitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnApiListener listener;
    private final ArrayList<Habit> habits = new ArrayList<>();

    public HabitListAdapter(Context context, OnApiListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, this replaces the whole list rather than appending, then redraws every
     * row.
     */
    public void addList(ArrayList<Habit> list) {
        habits.clear();
        habits.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the row's
        // views are looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_habit, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Habit habit = habits.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.habit_name)).setText(habit.toString());
        ((TextView) row.findViewById(R.id.sign)).setText(habit.isTodaySign() ? "取消打卡" : "打卡");
        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        row.findViewById(R.id.sign_yesterday).setVisibility(habit.isYesterdaySign() ? View.GONE : View.VISIBLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons share this listener, so the clicked view's id picks the endpoint.
                // sign_yesterday sends habit/signYesterday; the sign button sends habit/cancelSign
                // when today is signed and habit/sign otherwise. The habit is the snapshot from
                // this bind, so repeated taps before a rebind send the same endpoint.
                String api = view.getId() == R.id.sign_yesterday ? "habit/signYesterday"
                        : habit.isTodaySign() ? "habit/cancelSign" : "habit/sign";
                HttpRestClient.api(new ApiHabitSign(api, habit.getId()), listener);
            }
        };
        row.findViewById(R.id.sign).setOnClickListener(click);
        row.findViewById(R.id.sign_yesterday).setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return habits.size();
    }
}
