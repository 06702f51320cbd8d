/*
 * Shows one list of events in a recycler view, either the archived ones or all of them, chosen by
 * an int passed at creation. The adapter is built in onCreate, and onCreateView hands it the
 * recycler view and starts loading, so onCreate must run first. Edit-mode changes from the adapter
 * go to the host listener together with this fragment's tag, so one listener can serve several
 * instances.
 */
package com.si.whatsappreminder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.si.whatsappreminder.adapter.EventsRecyclerViewAdapter;

import stellar.whatsreminder.reminderforwhatsapp.R;

public class FragmentEvents extends Fragment {
    public EventsRecyclerViewAdapter eventsAdapter;
    RecyclerView recyclerView;

    /**
     * 0 selects archived events; any other value selects all events.
     */
    int searchTag = 0;
    OnEditModeChangeListener onEditModeChangeListener;

    public FragmentEvents() {
    }

    public static FragmentEvents newInstance(int mode) {
        FragmentEvents fragment = new FragmentEvents();
        Bundle args = new Bundle();
        args.putInt("searchTag",mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
        this.onEditModeChangeListener = onEditModeChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // A bundle without the key yields 1, the all-events list, while a fragment with no
                // arguments keeps the field default 0 and shows archived events.
                searchTag= getArguments().getInt("searchTag",1);
            } catch (Exception e) {
            }
        }
        eventsAdapter = new EventsRecyclerViewAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.stellar_fragment_events, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        init();
        return view;
    }

    public void init(){
        eventsAdapter.setRecyclerView(recyclerView);
        eventsAdapter.setOnEditModeChangeListener(new EventsRecyclerViewAdapter.OnEditModeChangeListener() {
            @Override
            public void onEditModeChange(boolean editMode) {
                // The host listener is optional and may be set after this callback is installed,
                // because it is read at each callback.
                if(onEditModeChangeListener!=null){
                    onEditModeChangeListener.onEditModeChange(editMode,searchTag);
                }
            }
        });
        if(searchTag==0){
            eventsAdapter.getArchivedEvents();
        }else{
            eventsAdapter.getAllEvents();
        }
    }

    public interface OnEditModeChangeListener {
        void onEditModeChange(boolean editMode, int searchTag);
    }
}
