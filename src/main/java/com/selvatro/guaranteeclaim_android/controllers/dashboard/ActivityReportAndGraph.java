/*
 * Shows a dashboard pie chart that counts the selected project's guarantee items by status, area
 * or discipline, and opens the item list or the add-item screen. The chart is usually drawn from
 * the local database: onResume and the three tab buttons call onFailed with CODE_GET_CHART_DATA
 * and an empty message, which routes into handlePieDataOffline and generatePieChart. Choosing a
 * project in the option dialog instead asks the server for chart data, and a failed request falls
 * back to the same local path. selectedProject, selectedColumn, dataList and noColumnData are
 * shared by the request, offline and drawing steps. Each list download that succeeds or fails
 * starts the next one in a fixed chain.
 */
package com.selvatro.guaranteeclaim_android.controllers.dashboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.api.UserAPI;
import com.selvatro.guaranteeclaim_android.bases.BaseActivity;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.constants.CommonConstants;
import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.ActivityGuaranteeList;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.DialogFragmentOptionSelection;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.PermissionHelper;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.ChartData;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.Project;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implements RecyclerViewClickListener so that a project picked in DialogFragmentOptionSelection
 * comes back through onRecyclerItemClick.
 */
public class ActivityReportAndGraph extends BaseActivity implements RecyclerViewClickListener<Object> {
	private static final int REQUEST_CODE_PERMISSIONS = 2001;
	/**
	 * All three permissions are checked and requested together, and the add-item screen opens only
	 * when every one of them is granted.
	 */
	String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

	private RequestQueue requestQueue;
	private ErrorResponseHandler errorResponseHandler;
	private SyncDBTransaction dbTransaction;
	private ApplicationClass applicationClass;

	private RelativeLayout relativeParent;
	private TextView btnSelectProject;
	private TextView tvUser;
	private int projectPosition = 0;

	private TextView tvLoader;

	private Button btnArea;
	private Button btnStatus;
	private Button btnDiscipline;
	private Button btnReviewList;
	private Button btnGenerateReport;

	private LinearLayout llShipSelection;
	/**
	 * Holds the id of the last clicked view, so that the action behind it can be replayed once the
	 * permission result arrives.
	 */
	private int selectedButtonId;

	private List<Ship> shipList;
	private User user;
	private Ship selectedProject;
	private RelativeLayout rlLoader;
	private LinearLayout llPieToggle;

	private PieChart pieChartStatus;
	private PieDataSet pieDataSet;
	private PieData pieData;

	private List<PieEntry> entryList;
	private List<String> pieStatusLabelList;
	/**
	 * Rows that the chart is built from, filled either by the server response in handleGetPieData
	 * or by local counts in handlePieDataOffline.
	 */
	private List<ChartData> dataList;
	/**
	 * Holds one of "status", "areaName" or "disciplineName". It serves as the local query column,
	 * as the server chart parameter and, after some trimming, as the chart's center text.
	 */
	private String selectedColumn = "status";
	/**
	 * Label for items that have no value in the selected column. handleGetPieData and
	 * handlePieDataOffline keep it in step with selectedColumn.
	 */
	private String noColumnData = "No Status";
	private Toolbar toolbar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dashboard_2;
	}

	@Override
	protected void initData(Intent intent) {
		shipList = new ArrayList<>();
		entryList = new ArrayList<>();
		pieStatusLabelList = new ArrayList<>();
		dataList = new ArrayList<>();


		dbTransaction = new SyncDBTransaction(getApplicationContext());
		applicationClass = ApplicationClass.getInstance();
		requestQueue = applicationClass.getRequestQueue();
		errorResponseHandler = new ErrorResponseHandler(this);
		user = (User) dbTransaction.getFirstObject(User.class);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs btnSelectProject and llPieToggle to be bound already, because it writes to both
		// when a stored project id matches a local Ship.
		setViews();
	}

	@Override
	protected void initViews() {
		rlLoader = findViewById(R.id.rlLoader);
		relativeParent = findViewById(R.id.relativeParent);

		llPieToggle = findViewById(R.id.llPieToggle);
		btnGenerateReport = findViewById(R.id.btnGenerateReport);
		btnReviewList = findViewById(R.id.btnReviewList);
		btnSelectProject = findViewById(R.id.btnProject);

		btnArea = findViewById(R.id.btnArea);
		btnDiscipline = findViewById(R.id.btnDiscipline);
		btnStatus = findViewById(R.id.btnStatus);

		tvLoader = findViewById(R.id.tvLoader);

		pieChartStatus = findViewById(R.id.pieChartStatus);

		toolbar = findViewById(R.id.toolbar);


		initListeners();
		setActionBar();
	}

	private void initListeners() {


		// The activity is the listener for all six views, and onClick tells them apart by view id.
		btnGenerateReport.setOnClickListener(this);
		btnReviewList.setOnClickListener(this);
		btnSelectProject.setOnClickListener(this);

		btnArea.setOnClickListener(this);
		btnStatus.setOnClickListener(this);
		btnDiscipline.setOnClickListener(this);

	}

	private void setViews() {

		// Looks up the Ship whose projectId equals the stored id. If there is no match, the button
		// keeps its default text and the chart toggle stays in its layout state.
		Ship ship = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId", applicationClass.getProjectId());
		if (ship != null) {
			selectedProject = ship;
			btnSelectProject.setText(ship.getProjectName());
			llPieToggle.setVisibility(View.VISIBLE);
		}
	}

	private void setActionBar() {
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		// getSupportActionBar is read right after setSupportActionBar(toolbar), so it returns the
		// bar backed by that toolbar.
		supportActionBar.setHomeButtonEnabled(true);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setTitle(getString(R.string.dashboard_review_list));

	}

	private void toggleButtons(Button selectedButton) {


		// Resets all three tab buttons to a transparent background with grey text before
		// highlighting the chosen one, so exactly one tab looks selected.
		btnArea.setBackgroundResource(android.R.color.transparent);
		btnArea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));

		btnStatus.setBackgroundResource(android.R.color.transparent);
		btnStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));

		btnDiscipline.setBackgroundResource(android.R.color.transparent);
		btnDiscipline.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_text));

		selectedButton.setBackgroundResource(R.drawable.bg_gradient);
		selectedButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
	}

	private void showSnackbar() {


		// RETRY runs checkPermission again, which either asks for the permissions once more or, if
		// they are now granted, performs the remembered action.
		Snackbar snackbar = Snackbar.make(relativeParent, "Permission Denied!", Snackbar.LENGTH_LONG)
				.setAction("RETRY", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkPermission();
					}
				});
		snackbar.setActionTextColor(Color.GREEN);
		View snackbarView = snackbar.getView();
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.YELLOW);
		snackbar.show();
	}

	private void checkPermission() {
		Log.i("ICHECK_TAG", String.valueOf(!PermissionHelper.hasPermissions(getApplicationContext(), PERMISSIONS)));
		// If any of the permissions is missing, the request is sent and the action waits for
		// onRequestPermissionsResult. Otherwise the action for selectedButtonId runs at once.
		if (!PermissionHelper.hasPermissions(getApplicationContext(), PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
		} else {
			//perform here action on button
			switch (selectedButtonId) {
				case R.id.btnReviewList:
					goToListView();
					break;

				case R.id.btnGenerateReport:
					addNewAction(null);
					break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like back. Any other menu item is passed on to the base
		// class.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i("ICHECK_TAG", String.valueOf(grantResults.length));
		switch (requestCode) {
			case REQUEST_CODE_PERMISSIONS:
				boolean isAllPermissionGranted = true;
				// An empty grantResults array leaves the flag true.
				if (grantResults.length > 0) {
					// A single denied permission turns the flag false. The loop does not stop
					// early, but the outcome is the same.
					for (int grantResult : grantResults) {
						if (grantResult == PackageManager.PERMISSION_DENIED) {
							//denied
							isAllPermissionGranted = false;
						}
					}
				}
				// Replays the same action that checkPermission would have run, chosen by the
				// button id stored in onClick.
				if (isAllPermissionGranted) {
					//perform here button action
					switch (selectedButtonId) {
						case R.id.btnGenerateReport:
							addNewAction(null);
							break;
						case R.id.btnReviewList:
							goToListView();
							break;
					}

				} else {
					showSnackbar();
				}
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		setSelectedProject();
		loadLocalProjectList();
		// Passing an empty message never matches "Problem Connecting to Server", so the base
		// failure handling runs and case 306 redraws the chart from local data alone. The screen
		// therefore shows a chart on every resume without any network call. handlePieDataOffline
		// reads selectedProject, so it must be set by this point; with none, the chart is empty.
		onFailed(APIRequestCode.CODE_GET_CHART_DATA, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every request in this screen is tagged "REQUEST-DASHBOARD", so this cancels all of them.
		// Volley then delivers no responses to the destroyed activity.
		requestQueue.cancelAll("REQUEST-DASHBOARD");
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The id is stored before the switch, so checkPermission and the permission callback can
		// later see which button started the flow.
		selectedButtonId = view.getId();
		switch (view.getId()) {
			case R.id.btnArea:

				toggleButtons(btnArea);
				selectedColumn = "areaName";
				// Redraws from local data using the new column, without a network call, by going
				// through the same onFailed path that onResume uses.
				onFailed(APIRequestCode.CODE_GET_CHART_DATA, "");

				break;

			case R.id.btnStatus:

				toggleButtons(btnStatus);
				selectedColumn = "status";
				onFailed(APIRequestCode.CODE_GET_CHART_DATA, "");


				break;
			case R.id.btnDiscipline:
				toggleButtons(btnDiscipline);
				selectedColumn = "disciplineName";
				onFailed(APIRequestCode.CODE_GET_CHART_DATA, "");
				break;
			case R.id.btnReviewList:
				goToListView();

				break;
			case R.id.btnGenerateReport:
				checkPermission();
				break;
			case R.id.btnProject:
				// The dialog shows the project list. The chosen Ship returns through
				// onRecyclerItemClick.
				Bundle bundle = new Bundle();
				bundle.putInt("option_type", CommonConstants.OPTION_TYPE_PROJECT);
				bundle.putInt("activity-type", CommonConstants.ACTIVITY_DASHBOARD);
				showOption(bundle);
				break;
		}
	}


	@Override
	public void onRecyclerItemClick(int position, Object object) {
		// Only Ship selections are handled here; any other object is ignored.
		if (object instanceof Ship) {
			saveSelectedProject(object);
			btnSelectProject.setText(selectedProject.getProjectName());
			llPieToggle.setVisibility(View.VISIBLE);
			// Asks the server for chart data in the current column. On success the response
			// replaces dataList; on failure onFailed rebuilds dataList from the local database.
			requestGetChartData();
		}
	}

	private void deleteDB() {
		dbTransaction.deleteAll(Project.class);
		dbTransaction.deleteAll(Ship.class);
		dbTransaction.deleteAll(Discipline.class);
		dbTransaction.deleteAll(Attachment.class);
		dbTransaction.deleteAll(People.class);
		dbTransaction.deleteAll(User.class);
		dbTransaction.deleteAll(GuaranteeItem.class);
		dbTransaction.deleteAll(Supplier.class);
		dbTransaction.deleteAll(Area.class);
	}

	private void logout() {
		applicationClass.deleteTokens();
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
		finish();
	}

	private void showOption(Bundle bundle) {
		DialogFragmentOptionSelection.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
	}

	private void showSnycDialog(@Nullable Bundle bundle) {
		Log.i("SHOW_DialogFragmentSync", "DialogFragmentSync");
		DialogFragmentSync dialogFragmentSync = DialogFragmentSync.createInstance(bundle);
		dialogFragmentSync.setCancelable(false);
		dialogFragmentSync.show(getSupportFragmentManager(), "create dialog");
	}

	private boolean hasToBeSynced() {
		List<GuaranteeItem> guaranteeItems;
		List<Attachment> attachments;
		boolean hasToBeSynced = false;
		guaranteeItems = dbTransaction.getUnsyncObjects(GuaranteeItem.class);

		if (guaranteeItems != null && guaranteeItems.size() > 0) {
			hasToBeSynced = true;
		}

		attachments = dbTransaction.getUnsyncObjects(Attachment.class);
		if (attachments != null && attachments.size() > 0) {
			hasToBeSynced = true;
		}

		attachments = dbTransaction.getDeletedObjects(Attachment.class);
		if (attachments != null && attachments.size() > 0) {
			hasToBeSynced = true;
		}

		return hasToBeSynced;
	}

	/**
	 * Casts without checking, so the caller must pass a Ship. The project id is passed as both the
	 * first and third argument of saveShipId.
	 */
	private void saveSelectedProject(Object object) {
		selectedProject = (Ship) object;
		applicationClass.saveShipId(selectedProject.getProjectId(), selectedProject.getProjectName(), selectedProject.getProjectId());
	}

	/**
	 * Always opens the add-item screen with "is-add-remark" set to true; the status parameter is
	 * not put on the intent.
	 */
	private void addNewAction(@Nullable String status) {

		Intent intent = new Intent(getApplicationContext(), ActivityGuaranteeItem.class);
		intent.putExtra("is-add-remark", true);
		startActivity(intent);
	}

	private void goToListView() {
		Intent intent = new Intent(getApplicationContext(), ActivityGuaranteeList.class);
		startActivity(intent);
	}


	@Override
	protected void handleCommonAPI(int currentService) {

	}

	@Override
	protected void handleRefreshToken() {
		// Sends the request for the code that was current when the token had to be refreshed
		// again. requestGetChartData needs selectedProject to be non-null at that point.
		switch (getCurrentRequest()) {
			case APIRequestCode.CODE_GET_PROJECT_LIST:
				requestGetProjects();
				break;

			case APIRequestCode.CODE_GET_USERS:
				requestGetUsers();
				break;

			case APIRequestCode.CODE_GET_AREAS:
				requestGetAreas();
				break;

			case APIRequestCode.CODE_GET_DECKS:
				requestGetDecks();
				break;

			case APIRequestCode.CODE_GET_ALL_DISCIPLINES:
				requestGetAllDisciplines();
				break;

			case APIRequestCode.CODE_GET_CHART_DATA:
				requestGetChartData();
				break;

			case APIRequestCode.CODE_GET_SUPPLIERS:
				requestGetSuppliers();
				break;
		}
	}

	@Override
	protected void handleNotification(String message) {

		// Anchored on rlLoader, with a grey background and amber text so it stands apart from the
		// permission snackbar.
		Snackbar snackbar = Snackbar.make(rlLoader, message, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
		snackbar.show();
	}

	@Override
	public void onSuccess(int requestId, Object object) {
		// List responses are stored in the local database, the loader is hidden, and the next
		// download is started. The order is projects, then areas, then disciplines, then users,
		// then suppliers. Decks also lead to disciplines.
		super.onSuccess(requestId, object);
		switch (requestId) {
			case APIRequestCode.CODE_GET_PROJECT_LIST:
				handleListResponse(object);
				loadLocalProjectList();
				showLoader(false, "");
				projectPosition = 0;
				requestGetAreas();
				break;


			case APIRequestCode.CODE_GET_USERS:
				handleListResponse(object);
				showLoader(false, "");
				requestGetSuppliers();
				break;

			case APIRequestCode.CODE_GET_AREAS:
				handleListResponse(object);
				showLoader(false, "");
				requestGetAllDisciplines();
				break;

			case APIRequestCode.CODE_GET_DECKS:
				handleListResponse(object);
				showLoader(false, "");
				requestGetAllDisciplines();
				break;

			case APIRequestCode.CODE_GET_ALL_DISCIPLINES:
				handleListResponse(object);
				showLoader(false, "");
				requestGetUsers();
				break;

			// The server rows replace dataList as they are, and the label for empty values is
			// chosen from selectedColumn before drawing.
			case APIRequestCode.CODE_GET_CHART_DATA:
				handleGetPieData(object);
				generatePieChart();
				showLoader(false, "");
				break;

			case APIRequestCode.CODE_GET_SUPPLIERS:
				handleListResponse(object);
				showLoader(false, "");
				break;
		}
	}

	@Override
	public void onFailed(int requestId, String message) {
		// For every message except "Problem Connecting to Server", the base failure handling runs
		// and the loader is hidden. With that message, only the switch below runs.
		if (!message.equalsIgnoreCase("Problem Connecting to Server")) {
			super.onFailed(requestId, message);
			showLoader(false, "");
		}
		// Each failed download still starts the same next step as on success, so one failure does
		// not stop the chain. Only the store-to-database step is skipped.
		switch (requestId) {
			case APIRequestCode.CODE_GET_PROJECT_LIST:

				showLoader(false, "");
				loadLocalProjectList();
				projectPosition = 0;
				requestGetAreas();
				break;

			case APIRequestCode.CODE_GET_USERS:
				showLoader(false, "");
				requestGetSuppliers();
				break;

			case APIRequestCode.CODE_GET_AREAS:
				showLoader(false, "");
				requestGetAllDisciplines();
				break;

			case APIRequestCode.CODE_GET_DECKS:
				showLoader(false, "");
				requestGetAllDisciplines();
				break;

			case APIRequestCode.CODE_GET_ALL_DISCIPLINES:
				showLoader(false, "");
				requestGetUsers();
				break;

			// Falls back to counting guarantee items in the local database for selectedProject and
			// selectedColumn.
			case APIRequestCode.CODE_GET_CHART_DATA:
				handlePieDataOffline();
				generatePieChart();
				showLoader(false, "");
				break;

			case APIRequestCode.CODE_GET_SUPPLIERS:
				showLoader(false, "");
				break;
		}
	}

	private void showLoader(boolean showLoader, String message) {
		// The message is set even when hiding; callers pass "" at that point to clear it.
		rlLoader.setVisibility(showLoader ? View.VISIBLE : View.GONE);
		tvLoader.setText(message);
	}

	private void requestGetProjects() {
		showLoader(true, "Downloading Projects ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_PROJECT_LIST);
		Request<?> request = CommonAPI.getProjectList(APIRequestCode.CODE_GET_PROJECT_LIST, this, errorResponseHandler);
		// The shared tag is what lets onDestroy cancel this request along with all the others.
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void loadLocalProjectList() {
		// Replaces the list's contents with every stored Ship. Clearing first keeps repeated calls
		// from adding duplicates.
		shipList.clear();
		shipList.addAll(dbTransaction.getAll(Ship.class));
	}

	private void setSelectedProject() {
		if (applicationClass.getProjectId() != null) {
			// Runs only when a project id is stored, and names it only when a local Ship exists for
			// that id.
			selectedProject = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId", applicationClass.getProjectId());
			if (selectedProject != null) btnSelectProject.setText(selectedProject.getProjectName());
		}
	}

	private String getProjectId() {
		// Returns "" when no project is selected, so the areas request is still sent, with an
		// empty project id.
		if (selectedProject != null) return selectedProject.getProjectId();
		else return "";
	}

	private void requestGetAreas() {
		showLoader(true, "Downloading Areas ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_AREAS);
		// Areas are fetched for the selected project. The decks, disciplines, suppliers and users
		// requests take no project id.
		Request<?> request = CommonAPI.getAreaVenues(APIRequestCode.CODE_GET_AREAS, getProjectId(), this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void handleListResponse(Object response) {
		// Casts to a raw List, so each list response must be a List of objects that the database
		// layer can store.
		dbTransaction.add((List) response);
	}

	private void requestGetDecks() {
		showLoader(true, "Downloading Disciplines ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_DECKS);
		Request<?> request = CommonAPI.getDecks(APIRequestCode.CODE_GET_DECKS, this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void requestGetAllDisciplines() {
		showLoader(true, "Downloading Disciplines ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ALL_DISCIPLINES);
		Request<?> request = CommonAPI.getAllDisciplines(APIRequestCode.CODE_GET_ALL_DISCIPLINES, this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void requestGetSuppliers() {
		showLoader(true, "Downloading Suppliers ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_SUPPLIERS);
		Request<?> request = CommonAPI.getSuppliers(APIRequestCode.CODE_GET_SUPPLIERS, this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void requestGetUsers() {
		showLoader(true, "Downloading People List ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_USERS);
		Request<?> request = UserAPI.getUsers(APIRequestCode.CODE_GET_USERS, this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void requestGetChartData() {

		showLoader(true, "Downloading Pie Data ...");
		errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_CHART_DATA);
		// Reads selectedProject directly, so it is only called after a project has been set.
		Request<?> request = CommonAPI.getChartData(APIRequestCode.CODE_GET_CHART_DATA, selectedProject.getProjectId(), selectedColumn, this, errorResponseHandler);
		request.setTag("REQUEST-DASHBOARD");
		requestQueue.add(request);
	}

	private void handleGetPieData(Object response) {

		// The cast is unchecked. A response that is not a List fails here, and a List of other
		// element types fails only later, when generatePieChart reads the rows.
		dataList = (List<ChartData>) response;
		if (selectedColumn.equals("status")) {
			noColumnData = "No Status";
		} else if (selectedColumn.equals("areaName")) {
			noColumnData = "No Area";
		} else {
			noColumnData = "No Discipline";
		}
	}


	private void handlePieDataOffline() {

		// The list is cleared before the null check, so with no selected project the chart is
		// drawn empty instead of showing old rows.
		if (!dataList.isEmpty()) dataList.clear();
		if (selectedProject == null) return;

		List<GuaranteeItem> guaranteeItemList = new ArrayList<>();
		List<String> itemStatusList;
		List<Area> areaList;
		List<Discipline> disciplineList;
		// items without a value for the selected column are counted together
		int countNoColumnData = 0;
		if (selectedColumn.equals("status")) {
			// Candidate values come from the status string array. For example, if it holds "Done"
			// and "No Status" with 3 and 2 matching items, dataList gets Done=3 and the 2 are kept
			// for the combined entry.
			itemStatusList = Arrays.asList(getResources().getStringArray(R.array.status));
			noColumnData = "No Status";
			for (String item : itemStatusList) {
				guaranteeItemList = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, item);
				if (guaranteeItemList.size() > 0) {
					// An item whose stored value is literally the label for no data is counted
					// with the missing ones, not given its own slice.
					if (item.equals(noColumnData)) {
						countNoColumnData = countNoColumnData + guaranteeItemList.size();
					} else {
						ChartData chartData = new ChartData();
						chartData.setCount(guaranteeItemList.size());
						chartData.setItem(item);
						dataList.add(chartData);
					}
				}
			}
		} else if(selectedColumn.equals("areaName")) {
			areaList = new ArrayList<>();

			// Only areas stored for this project are used as candidates, so an item whose area is
			// not in that list is counted under no label unless its value is null or "".
			areaList = dbTransaction.getAllByShipId(Area.class, selectedProject.getProjectId());
			noColumnData = "No Area";
			for (Area area : areaList) {
				guaranteeItemList = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, area.getValue());
				if (guaranteeItemList.size() > 0) {
					if (area.getValue().equals(noColumnData)) {
						countNoColumnData = countNoColumnData + guaranteeItemList.size();
					} else {
						ChartData chartData = new ChartData();
						chartData.setCount(guaranteeItemList.size());
						chartData.setItem(area.getValue());
						dataList.add(chartData);
					}
				}
			}
		} else {
			disciplineList = new ArrayList<>();

			// Candidate disciplines are limited to those stored for this project, just as areas
			// are above.
			disciplineList = dbTransaction.getAllByShipId(Discipline.class, selectedProject.getProjectId());
			noColumnData = "No Discipline";
			for (Discipline discipline : disciplineList) {
				guaranteeItemList = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, discipline.getValue());
				if (guaranteeItemList.size() > 0) {
					if (discipline.getValue().equals(noColumnData)) {
						countNoColumnData = countNoColumnData + guaranteeItemList.size();
					} else {
						ChartData chartData = new ChartData();
						chartData.setCount(guaranteeItemList.size());
						chartData.setItem(discipline.getValue());
						dataList.add(chartData);
					}
				}
			}
			// "General" is counted on its own after the loop, and its row is appended even when
			// the count is zero.
			guaranteeItemList = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, "General");
			ChartData chartData = new ChartData();
			chartData.setCount(guaranteeItemList.size());
			chartData.setItem("General");
			dataList.add(chartData);

		}

		// Items with a null value and items with an empty string are both added to the no-data
		// count. For example, 2 null, 1 empty and 4 literal "No Area" give one "No Area" row of 7.
		guaranteeItemList = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, null);
		List<GuaranteeItem> guaranteeItemListEmpty = dbTransaction.getItemsByColumnAndProjectId(GuaranteeItem.class, selectedProject.getProjectId(), selectedColumn, "");
		if (guaranteeItemList.size() > 0 || guaranteeItemListEmpty.size() > 0) {
			countNoColumnData = countNoColumnData + guaranteeItemList.size() + guaranteeItemListEmpty.size();
		}
		// The no-data row is added last and only when at least one item falls into it, so it never
		// appears with a count of zero.
		if (countNoColumnData > 0) {
			ChartData chartData = new ChartData();
			chartData.setCount(countNoColumnData);
			chartData.setItem(noColumnData);
			dataList.add(chartData);
		}
	}


	//region Pie Chart
	private void generatePieChart() {

		// entryList is reused across redraws, so it must be emptied before it is rebuilt from
		// dataList.
		entryList.clear();
		int dataNull = 0;
		int position = 0;
		for (ChartData data : dataList) {
			// Rows with a null or empty label are summed into dataNull instead of getting their
			// own slices. Each row's index in dataList is kept as the entry's data object.
			if (data.getItem() == null) {
				dataNull = dataNull + data.getCount();
			} else if (!data.getItem().equals("")) {
				entryList.add(new PieEntry(data.getCount(), data.getItem(), position));
			} else {
				dataNull = dataNull + data.getCount();
			}
			position++;
		}

		if (dataNull != 0) {
			// All unlabeled rows become one slice named noColumnData, whose data object is the
			// fixed number 20 instead of a list index.
			entryList.add(new PieEntry(dataNull, noColumnData, 20));
		}

		// With no entries, an empty data set is handed to the chart, so it no longer shows the
		// previous slices.
		if (entryList.isEmpty()) {
			pieDataSet = new PieDataSet(entryList, "");
			pieData = new PieData(pieDataSet);
			pieChartStatus.setData(pieData);
			pieChartStatus.animateY(1000);
			return;
		}

		// Colors are added one per entry in entryList order, so the color list lines up with the
		// slices.
		pieDataSet = new PieDataSet(entryList, "");
		ArrayList<Integer> colors = new ArrayList<>();

		for (PieEntry entry : entryList) {
			if (entry.getLabel().equalsIgnoreCase("Cancelled")) colors.add(Color.parseColor("#9E9E9E"));
			else if (entry.getLabel().equalsIgnoreCase("Completed")) colors.add(Color.parseColor("#4CAF50"));
			else if (entry.getLabel().equalsIgnoreCase("In Progress")) colors.add(Color.parseColor("#FFEB3B"));
			else if (entry.getLabel().equalsIgnoreCase("Info Only")) colors.add(Color.parseColor("#BDBDBD"));
			else if (entry.getLabel().equalsIgnoreCase("Not Started")) colors.add(Color.parseColor("#2196F3"));
			else if (entry.getLabel().equalsIgnoreCase("Overdue")) colors.add(Color.parseColor("#F44336"));
			else if (entry.getLabel().equalsIgnoreCase("Done")) colors.add(Color.parseColor("#CDDC39"));
			else if (entry.getLabel().equalsIgnoreCase("Not Reported")) colors.add(Color.parseColor("#3F51B5"));
			else if (entry.getLabel().equalsIgnoreCase("WIP")) colors.add(Color.parseColor("#FFC107"));
			else if (entry.getLabel().equalsIgnoreCase("low")) colors.add(Color.parseColor("#FFEB3B"));
			else if (entry.getLabel().equalsIgnoreCase("Medium")) colors.add(Color.parseColor("#FF9800"));
			else if (entry.getLabel().equalsIgnoreCase("High")) colors.add(Color.parseColor("#F44336"));
			else if (entry.getLabel().equalsIgnoreCase("N/A")) colors.add(Color.parseColor("#607D8B"));
			else if (entry.getLabel().equalsIgnoreCase("Guest Impact")) colors.add(Color.parseColor("#30479A"));
			else if (entry.getLabel().equalsIgnoreCase("Operations")) colors.add(Color.parseColor("#F44336"));
			else {

				// Any label without a fixed color gets a random opaque color, which can change
				// each time the chart is redrawn.
				Random rand = new Random();
				colors.add(Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)));
			}
		}

		pieDataSet.setColors(colors);
		pieData = new PieData(pieDataSet);
		pieData.setValueTextColor(Color.parseColor("#000000"));
		pieData.setValueTextSize(11f);

		// Slice labels are placed outside the slices. Entry label and value text are set to black,
		// and the center text to white.
		pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		Legend legend = pieChartStatus.getLegend();
		legend.setEnabled(true);
		legend.setTextColor(Color.parseColor("#000000"));
		legend.setWordWrapEnabled(true);
		pieChartStatus.getDescription().setEnabled(false);
		pieChartStatus.setData(pieData);


		pieChartStatus.setDrawHoleEnabled(false);
		pieChartStatus.setDrawCenterText(true);
		pieChartStatus.setCenterTextColor(Color.WHITE);

		// Upper-cases the column and strips "_" and "NAME". "areaName" becomes "Total per AREA",
		// "disciplineName" becomes "Total per DISCIPLINE" and "status" becomes "Total per STATUS".
		pieChartStatus.setCenterText(String.format("Total per %s", selectedColumn.toUpperCase().replace("_", "").replace("NAME", "")));
		pieChartStatus.setCenterTextSize(15f);

		pieChartStatus.setEntryLabelColor(Color.parseColor("#000000"));

		// Sets the same data object again after the styling calls, then animates the slices in
		// over 1000 ms.
		pieChartStatus.setData(pieData);
		pieChartStatus.setDrawHoleEnabled(false);

		pieChartStatus.animateY(1000);
	}

	//endregion

}
