/*
 * Shows a slide-up dialog listing options of one kind, chosen by optionType, lets the user narrow
 * the list by typing, and hands the tapped item back to the hosting activity before closing.
 * initData creates the empty lists, the database helper and the current project. initViews then
 * loads the one matching list, may put an "All" row first, and builds the adapter that the search
 * field filters. The activity code decides which host activity class receives the click.
 */
package com.selvatro.guaranteeclaim_android.controllers.reviewList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseDialogFragment;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.CommonConstants;
import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.controllers.dashboard.ActivityReportAndGraph;
import com.selvatro.guaranteeclaim_android.controllers.mainDashboard.ActivityMainDashboard;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Deck;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.FrameNumber;
import com.selvatro.guaranteeclaim_android.models.Impact;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.PriorityLevel;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.WorkBy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives item clicks from AdapterOption with an untyped model, since the same adapter class is
 * given ships, areas, people, plain strings and the other kinds.
 */
public class DialogFragmentOptionSelection extends BaseDialogFragment
											   implements RecyclerViewClickListener<Object>{
	/**
	 * When true, the area, deck, discipline, people and area-manager lists get an "All" row at
	 * index 0; other option types ignore it.
	 */
	private boolean isWithAllSelection = true;
	/**
	 * Resolved from ApplicationClass's project id and stays null when no id is set; most option
	 * types read its project id in initViews, so they need one.
	 */
	private Ship selectedProject;
	
	private Toolbar toolbar;
	private EditText etSearch;
	private RecyclerView rvItems;
	/**
	 * Only set by initRecyclerView, once for the matching option type; the search listeners filter
	 * through it.
	 */
	private AdapterOption adapterOption;
	private List<Ship> projectList;
	private List<Area> areaList;
	private List<Deck> deckList;
	private List<Discipline> disciplineList;
	private List<People> peopleList;
	private List<Supplier> supplierList;
	/**
	 * Plain strings from a resource array, unlike the model lists around it.
	 */
	private List<String> statusList;
	private List<PriorityLevel> priorityLevelList;
	private List<Impact> impactList;
	private List<WorkBy> workByList;
	private List<FrameNumber> frameNumberList;
	
	private SyncDBTransaction dbTransaction;
	/**
	 * Picks which list is loaded, and for the add-action host it is passed back with the clicked
	 * item.
	 */
	private int optionType;
	private ApplicationClass applicationClass;
	/**
	 * Project id read only by the supplier query, in place of selectedProject.
	 */
	private String parentId;
	/**
	 * Selects which host activity class gets the clicked item.
	 */
	private int activity;

	/**
	 * The extras are stored unchanged as the fragment arguments; a null bundle is allowed.
	 */
	public static DialogFragmentOptionSelection createInstance(@Nullable Bundle extras) {
		DialogFragmentOptionSelection fragmentOptionSelection = new DialogFragmentOptionSelection();
		fragmentOptionSelection.setArguments(extras);
		return fragmentOptionSelection;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected boolean isCustomDialog() {
		return true;
	}

	@Override
	protected void handleCommonAPI(int apiType) {

	}

	@Override
	protected void handleRefreshToken() {

	}

	@Override
	public void initMain() {
		setLayoutId(R.layout.dialog_fragment_filter_option);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		projectList = new ArrayList<>();
		areaList = new ArrayList<>();
		deckList = new ArrayList<>();
		disciplineList = new ArrayList<>();
		peopleList = new ArrayList<>();
		supplierList = new ArrayList<>();
		statusList = new ArrayList<>();
		priorityLevelList = new ArrayList<>();
		impactList = new ArrayList<>();
		workByList = new ArrayList<>();
		frameNumberList = new ArrayList<>();
		dbTransaction = new SyncDBTransaction(getActivity());
		applicationClass = ApplicationClass.getInstance();

		// With no bundle, optionType and activity stay 0, isWithAllSelection stays true and
		// parentId stays null. The "is-full-screen" key fills isWithAllSelection.
		if(savedInstanceState != null) {
			optionType = savedInstanceState.getInt("option_type", CommonConstants.OPTION_TYPE_PROJECT);
			activity = savedInstanceState.getInt("activity-type");
			isWithAllSelection = savedInstanceState.getBoolean("is-full-screen", true);
			parentId = savedInstanceState.getString("parent-id");
		}
		// Needs dbTransaction and applicationClass, so it must run after they are set above.
		setSelectedProject();
	}
	
	@Override
	public void initViews(View rootView, Bundle savedInstanceState) {
		setViewToAnimate(rootView.findViewById(R.id.rlParent));
		setAnimationEnter(R.anim.anim_slide_up_enter);
		setAnimationExit(R.anim.anim_slide_down_exit);
		rvItems = rootView.findViewById(R.id.rvItems);
		toolbar = rootView.findViewById(R.id.toolbar);
		etSearch = rootView.findViewById(R.id.etSearch);
		
		// Only one case runs, so only one list is filled and one adapter built; a type that
		// matches no case sets no title and builds no adapter.
		switch (optionType) {
		case CommonConstants.OPTION_TYPE_PROJECT:
			projectList.addAll(dbTransaction.getAll(Ship.class));
			toolbar.setTitle(getString(R.string.add_action_select_project));
			initRecyclerView(projectList);
			break;
			
		case CommonConstants.OPTION_TYPE_AREA:
			// The "All" row is added after the query so it stays first; for example, three areas
			// from the database become a four-row list with "All" at position 0.
			areaList.addAll(dbTransaction.getAllReferenceByProjectId(Area.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.add_action_select_area));
			if(isWithAllSelection) {
				areaList.add(0, createAllAreaSelection());
			}
			initRecyclerView(areaList);
			break;
			
		case CommonConstants.OPTION_TYPE_DECK:
			deckList.addAll(dbTransaction.getAllReferenceByProjectId(Deck.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.add_safety_item_select_deck));
			if(isWithAllSelection) {
				deckList.add(0, createAllDeckSelection());
			}
			initRecyclerView(deckList);
			break;
			
		case CommonConstants.OPTION_TYPE_DISCIPLINE:
			disciplineList.addAll(dbTransaction.getAllReferenceByProjectId(Discipline.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.add_action_select_discipline));
			if(isWithAllSelection) {
				disciplineList.add(0, createAllDisciplineSelection());
			}
			initRecyclerView(disciplineList);
			break;
			
		case CommonConstants.OPTION_TYPE_PEOPLE:
			peopleList.addAll(dbTransaction.getPeopleListSorted(People.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.add_safety_item_select_claim_owner));
			if(isWithAllSelection) {
				peopleList.add(0, createAllPeopleSelection());
			}
			initRecyclerView(peopleList);
			break;
			
		case CommonConstants.OPTION_TYPE_STATUS:
			// A copy of the fixed-size Arrays.asList, because the search filter clears and refills
			// the list. No "All" row is added here.
			statusList.addAll(Arrays.asList(getResources().getStringArray(R.array.status)));
			toolbar.setTitle(getString(R.string.add_safety_item_select_status));
			initRecyclerView(statusList);
			break;
			
		// Priority, impact, work-by, supplier and frame-number lists never get an "All" row,
		// whatever isWithAllSelection holds.
		case CommonConstants.OPTION_TYPE_PRIORITY:
			priorityLevelList.addAll(dbTransaction.getAllReferenceByProjectId(PriorityLevel.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.label_select_priority));
			initRecyclerView(priorityLevelList);
			break;

		case CommonConstants.OPTION_TYPE_IMPACT:
			impactList.addAll(dbTransaction.getAllReferenceByProjectId(Impact.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.label_select_impact));
			initRecyclerView(impactList);
			break;

		case CommonConstants.OPTION_TYPE_WORK_BY:
			workByList.addAll(dbTransaction.getAllReferenceByProjectId(WorkBy.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.label_select_work_by));
			initRecyclerView(workByList);
			break;

		// Reuses peopleList and the people "All" row; only the title differs from the people case.
		case CommonConstants.OPTION_TYPE_AREA_MANAGER:
			peopleList.addAll(dbTransaction.getPeopleListSorted(People.class, "projectId", selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.label_select_area_manager));
			if(isWithAllSelection) {
				peopleList.add(0, createAllPeopleSelection());
			}
			initRecyclerView(peopleList);
			break;

		case CommonConstants.OPTION_TYPE_SUPPLIER:
			// Filters suppliers by parentId from the bundle, so this case does not read
			// selectedProject.
			supplierList.addAll(dbTransaction.getDynamicRealmListObject(Supplier.class, "projectId", parentId));
			toolbar.setTitle(getString(R.string.label_select_contractor));
			initRecyclerView(supplierList);
			break;

		case CommonConstants.OPTION_TYPE_FRAME_NUMBER:
			frameNumberList.addAll(dbTransaction.getAllReferenceByProjectId(FrameNumber.class, "projectId",
					selectedProject.getProjectId()));
			toolbar.setTitle(getString(R.string.label_select_frame_number));
			initRecyclerView(frameNumberList);
			break;
		}
		// Both listeners are attached after the switch, so the back arrow and search field are
		// wired for every option type.
		initToolbarListener();
		initSearchListener();
	}

	/**
	 * Leaves selectedProject as it is, null on a fresh instance, when ApplicationClass holds no
	 * project id.
	 */
	private void setSelectedProject() {
		if(applicationClass.getProjectId() != null) {
			selectedProject = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId",
					applicationClass.getProjectId());
		}
	}

	/**
	 * All four "All" factories use the same id string "-1000" and the label "All"; each returns a
	 * new model object built here, not one loaded from the database.
	 */
	private Deck createAllDeckSelection() {
		Deck deck = new Deck();
		deck.setDeckId("-1000");
		deck.setValue("All");
		return deck;
	}

	private Discipline createAllDisciplineSelection() {
		Discipline discipline = new Discipline();
		discipline.setDisciplineId("-1000");
		discipline.setValue("All");
		return discipline;
	}

	private People createAllPeopleSelection() {
		People people = new People();
		people.setId("-1000");
		people.setEmpName("All");
		return people;
	}

	private Area createAllAreaSelection() {
		Area area = new Area();
		area.setAreaId("-1000");
		area.setValue("All");
		return area;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The back arrow closes the dialog through hideParent without passing any selection to the
	 * host.
	 */
	private void initToolbarListener() {
		toolbar.setNavigationIcon(R.drawable.ic_back_dark);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideParent();			
			}
		});
	}
	
	private void initSearchListener() {
		// Filters on every change, passing the whole current text rather than only the changed
		// span.
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapterOption.filter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Takes a raw List so every list type fits; each call replaces adapterOption with a new
	 * adapter that reports clicks to this fragment, and setHasFixedSize tells RecyclerView its own
	 * size does not depend on the adapter's contents.
	 */
	private void initRecyclerView(List items) {
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		adapterOption = new AdapterOption(getActivity(), items, this);
		rvItems.setLayoutManager(mLayoutManager);
		rvItems.setAdapter(adapterOption);
		rvItems.setHasFixedSize(true);
	}
	
	@Override
	public void onRecyclerItemClick(int position, Object model) {
		// The host activity must be of the class that matches activity, or the cast throws. Only
		// the add-action host gets optionType; the other hosts receive 0 as the first argument.
		switch (activity) {
			case CommonConstants.ACTIVITY_ADD_ACTION:
				((ActivityGuaranteeItem) getActivity()).onRecyclerItemClick(optionType, model);
				break;

			case CommonConstants.ACTIVITY_REVIEW_LIST:
				((ActivityGuaranteeList) getActivity()).onRecyclerItemClick(0, model);
				break;

			case CommonConstants.ACTIVITY_MAIN_DASHBOARD:
				((ActivityMainDashboard) getActivity()).onRecyclerItemClick(0, model);
				break;

			case CommonConstants.ACTIVITY_DASHBOARD:
				((ActivityReportAndGraph) getActivity()).onRecyclerItemClick(0, model);
				break;
		}
		// Closes the dialog after any click, including when activity matches no case and nothing
		// is delivered.
		hideParent();
	}
	
	private void search(SearchView mSearchView) {
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false lets SearchView run its default submit action; filtering happens
				// on each text change instead.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				adapterOption.filter(newText);
				return true;
			}
		});	
	}
}
