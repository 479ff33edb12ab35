/*
 * Shows the user's tickets in a list that a loader fills, and lets the user open a ticket's
 * conversation or the feedback screen. onResume restarts loader 1 each time. onLoadFinished hands
 * the resulting cursor to updateList, which switches between the list and the empty view and gives
 * the cursor to the adapter. Tapping a row reads the ticket id, description and time back out of
 * that row's views and passes them to ConversationActivity as extras. The empty view and the
 * contact-us menu item both open FeedbackActivity.
 */
package com.ralrolor.mobihelp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.mobihelp.R;

public class TicketListActivity extends BaseActionBarActivity implements LoaderManager.LoaderCallbacks {

    private ListView listView;

    private View emptyView;
    
    private com.ralrolor.mobihelp.a.m cursorAdapter;
    
    private com.ralrolor.mobihelp.e.z settings;
    
    AdapterView.OnItemClickListener itemClickListener  = new AdapterView.OnItemClickListener()
    {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            TextView textTicketId = (TextView) view.findViewById(R.id.tkt_id);                    
            TextView textDesc= (TextView) view.findViewById(R.id.txt_desc);
            TextView textTime= (TextView) view.findViewById(R.id.txt_time);
			// The id is parsed back from displayed text, so the tkt_id view must hold a plain
			// decimal number or parseLong throws NumberFormatException.
			long ticketId = Long.parseLong(textTicketId.getText().toString());
			openConversation(ticketId, textDesc.getText().toString(), textTime.getText().toString());
		}
    };
    
    View.OnClickListener emptyClickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
			openFeedback();
		}    	
    };
    
    final void openFeedback() {
		Intent intent = new Intent(TicketListActivity.this, FeedbackActivity.class);
		startActivity(intent);        
    }

	private void setListVisibility (int visible) {
		if(getListView() != null) {
			getListView().setVisibility(visible);
		}
	}
	
	private void setEmptyVisibility(int visible) {
		if(getEmptyView() != null) {
			getEmptyView().setVisibility(visible);
		}
	}
	
	/**
	 * Shows exactly one of the list and the empty view; either may be missing from the layout, and
	 * the setters then skip it.
	 */
	private void setListShown(boolean shown) {
		if(shown) {
			setListVisibility(View.VISIBLE);
			setEmptyVisibility(View.GONE);
		}
		else {
			setListVisibility(View.GONE);
			setEmptyVisibility(View.VISIBLE);
		}
	}

    public void openConversation(long _id, String _desc, String _time) {
    	Intent intent = new Intent(TicketListActivity.this, ConversationActivity.class);
    	// The id travels as a string and the time goes under the key tickt_time, so the receiving
    	// activity must read these exact keys.
    	intent.putExtra("ticket_id", Long.toString(_id));
    	intent.putExtra("ticket_desc", _desc);
    	intent.putExtra("tickt_time", _time);
    	startActivity(intent);
    }
    
    public void updateList(Loader loader, Cursor newCursor) {
       // A null cursor leaves both views as they were; zero rows shows the empty view, and one or
       // more rows shows the list.
       if(newCursor != null) {
    	   if(newCursor.getCount() == 0) {
    		   setListShown(false);
    	   }
    	   else {
    		   setListShown(true);
    	   }	   
       }
		
		if(cursorAdapter != null) {			
		    	  // Only when the loader is a com.ralrolor.mobihelp.d.i is the result of its aJ()
		    	  // passed to the adapter's a() before the cursor swap.
		    	  if(loader instanceof com.ralrolor.mobihelp.d.i) {
                      com.ralrolor.mobihelp.d.i mobiLoader = (com.ralrolor.mobihelp.d.i) loader;
				      cursorAdapter.a(mobiLoader.aJ());		  
				   }
		}
		cursorAdapter.swapCursor(newCursor);
    }

	protected View getEmptyView() {
		// The view is looked up once and then cached; a lookup before setContentView finds
		// nothing, so the field stays null and the next call tries again.
		if(emptyView == null) {
			emptyView = findViewById(R.id.empty);
		}
		return emptyView;
	}
	
	protected ListView getListView() {
		if(listView == null ) {
			
			listView = (ListView) findViewById(R.id.list);	
		}
		
		return listView;
	}	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new com.ralrolor.mobihelp.e.z(this); 
        // When settings.cp() is true, the activity calls e.u.k and finishes; finish() does not
        // return from onCreate, so the rest of the method still runs.
        if(settings.cp()) {
        	com.ralrolor.mobihelp.e.u.k(this);
            finish();
        }
        
        // When settings.cm() is false, FeedbackActivity is launched on top while this list is
        // still built underneath it.
        if(settings.cm() == false) {
        	openFeedback();
        }

        setContentView(R.layout.mobihelp_activity_ticket_list);
    	com.ralrolor.mobihelp.e.u.a(this, R.string.mobihelp_activity_title_tickets_list);
        com.ralrolor.mobihelp.e.u.o(this);

        cursorAdapter = new com.ralrolor.mobihelp.a.m(this, null, 0, null);

        if(getListView() != null) {
        	getListView().setAdapter(cursorAdapter);
            getListView().setOnItemClickListener(itemClickListener);
        }       
        
        if(getEmptyView() != null) {
            // The empty view starts hidden until the first load result decides which view to show.
            getEmptyView().setVisibility(View.GONE);
            getEmptyView().setOnClickListener(emptyClickListener);
        }
        
        com.ralrolor.mobihelp.e.u.e(this);
        com.ralrolor.mobihelp.e.u.f(getApplicationContext());
    }

    @Override
    public Loader onCreateLoader(int id, Bundle data) {
        return new com.ralrolor.mobihelp.d.i(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mobihelp_ticket_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public void onLoadFinished(Loader loader, Object newCursor) {
		updateList(loader, (Cursor) newCursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Passing a null cursor stops the adapter from reading data the loader has released.
		if(cursorAdapter != null) {
			cursorAdapter.swapCursor(null);			
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean status;
        int id = item.getItemId();
        if (id == R.id.mobihelp_menu_item_contact_us) {
            openFeedback();
            status  = true;
        }
        else {
        	status = super.onOptionsItemSelected(item);
        }
        
        return status;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the loader, rather than initialising it, reloads the tickets on every resume,
        // so returning from a conversation or from feedback refreshes the list.
        getSupportLoaderManager().restartLoader(1, null, TicketListActivity.this);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }    
}
