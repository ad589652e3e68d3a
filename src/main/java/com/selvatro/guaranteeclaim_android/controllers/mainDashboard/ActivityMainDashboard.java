/*
 * Runs the main dashboard: a grid of tool tiles, a navigation drawer with the stored user, an
 * unsynced-items badge and logout, and a project picker. Each resume restores the stored project
 * and checks storage and camera permissions; once granted, it calls requestViaService for a known
 * project or downloads the project list, whose arrival opens the picker. Picking a project starts
 * a chain of downloads: guarantee items, then references, then people, then suppliers. Each step
 * starts the next on success or failure, and list results are saved through the shared
 * SyncDBTransaction. Requests share one tag so onDestroy cancels them all.
 */
package com.selvatro.guaranteeclaim_android.controllers.mainDashboard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.guaranteeclaim_android.BuildConfig;
import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.api.CommonAPI;
import com.selvatro.guaranteeclaim_android.api.GuaranteeAPI;
import com.selvatro.guaranteeclaim_android.api.UserAPI;
import com.selvatro.guaranteeclaim_android.bases.BaseActivity;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.APIRequestCode;
import com.selvatro.guaranteeclaim_android.constants.CommonConstants;
import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.controllers.dashboard.ActivityReportAndGraph;
import com.selvatro.guaranteeclaim_android.controllers.dashboard.DialogFragmentSync;
import com.selvatro.guaranteeclaim_android.controllers.login.ActivityLogin;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.ActivityGuaranteeList;
import com.selvatro.guaranteeclaim_android.controllers.reviewList.DialogFragmentOptionSelection;
import com.selvatro.guaranteeclaim_android.dao.SyncDBTransaction;
import com.selvatro.guaranteeclaim_android.helpers.PermissionHelper;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.listeners.ErrorResponseHandler;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Attachment;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.models.People;
import com.selvatro.guaranteeclaim_android.models.Project;
import com.selvatro.guaranteeclaim_android.models.Reference;
import com.selvatro.guaranteeclaim_android.models.Ship;
import com.selvatro.guaranteeclaim_android.models.Supplier;
import com.selvatro.guaranteeclaim_android.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One Object-typed listener receives both kinds of click this screen handles: tool tiles, whose
 * items are label strings, and Ship objects.
 */
public class ActivityMainDashboard extends BaseActivity implements RecyclerViewClickListener<Object>{
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * results for any other code are ignored there.
     */
    private final static int REQUEST_CODE_PERMISSIONS = 2001;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RecyclerView rvTools;
    private ImageView ivClose;
    private RelativeLayout rlLoader;
    private TextView tvUserName, tvEmail, tvLogout, tvBuildVersion, tvSelectShip, tvClaimItems, tvLoader;
    private Toolbar toolbar;
    private List<String> toolList;
    private List<Ship> shipList;
    private SyncDBTransaction dbTransaction;
    private AdapterTool adapterTool;
    private Ship selectedShip;
    private User user;
    private  ApplicationClass applicationClass;
    private List<GuaranteeItem> guaranteeItemList;
    private ErrorResponseHandler errorResponseHandler;
    private RequestQueue requestQueue;
    /**
     * Checked together by checkPermission; all three must be granted before onResume starts any
     * download.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_dashboard;
    }

    /**
     * A Ship becomes the selected project, is persisted through saveShipId and starts the download
     * chain at the guarantee items. A String is compared with the three dashboard label resources,
     * and a label matching none of them does nothing.
     */
    @Override
    public void onRecyclerItemClick(int position, Object item) {
        if(item instanceof  Ship) {
            saveSelectedShip(item);
            tvSelectShip.setText(selectedShip.getProjectName());
            requestGetRemarks();
        }
        else if(item instanceof String) {
            String label = (String) item;
            if (label.equals(getString(R.string.dashboard_add_new_action))) {
                goToPage(ActivityGuaranteeItem.class);
            } else if (label.equals(getString(R.string.dashboard_review_list))) {
                goToPage(ActivityGuaranteeList.class);
            } else if (label.equals(getString(R.string.dashboard_reports_graph))) {
                goToPage(ActivityReportAndGraph.class);
            }
        }
    }

    @Override
    protected void handleCommonAPI(int currentRequest) {
    }

    @Override
    protected void initData(Intent intent) {
        // Shared by every read and write below: the stored user, the saved project's Ship, the
        // unsynced counts and all downloaded lists.
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        errorResponseHandler = new ErrorResponseHandler(this);
        toolList = new ArrayList<>();
        shipList = new ArrayList<>();
        guaranteeItemList = new ArrayList<>();
        // Only the first stored User is used, and setViews reads its name and email, so a user row
        // must exist when the screen is built.
        user = (User) dbTransaction.getFirstObject(User.class);
    }

    @Override
    protected void initViews() {
        rvTools = findViewById(R.id.rvTools);
        rlLoader = findViewById(R.id.rlLoader);
        tvSelectShip = findViewById(R.id.tvSelectShip);
        tvLoader = findViewById(R.id.tvLoader);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The close icon sits in the drawer header view at index 0, so it is looked up there
        // rather than in the activity layout.
        ivClose = navigationView.getHeaderView(0).findViewById(R.id.ivClose);
        tvUserName = navigationView.findViewById(R.id.tvUsername);
        tvEmail = navigationView.findViewById(R.id.tvEmail);
        tvLogout = findViewById(R.id.tvLogout);
        tvBuildVersion = findViewById(R.id.tvBuildVersion);
        toolbar = findViewById(R.id.toolbar);
        // setViews runs after the listeners are attached and fills the views from the database; it
        // also assigns tvClaimItems, which hasToBeSynced writes to whenever the drawer opens.
        initDrawer();
        initActionBar();
        initRecyclerView();
        initListeners();
        setViews();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
    }

    private void initDrawer() {
        // Opening the drawer recounts unsynced local data so the claim-items badge is current each
        // time the drawer is shown; the returned flag is ignored here.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                hasToBeSynced();
            }
        };
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }

    private void initListeners() {
        tvSelectShip.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only the claim-items entry can open the sync dialog, and only while
                // hasToBeSynced finds unsynced items, unsynced attachments or deleted attachments;
                // every entry is still checked and closes the drawer.
                if(item.getItemId() == R.id.navClaimItem)
                {
                    if(hasToBeSynced()) {
                        showSyncDialog(null);
                    }
                }
                item.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void initRecyclerView() {
        // Four spans per row with each tile normally taking two gives two tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemCount = toolList.size();
                if(itemCount % 2 == 0)
                    return 2;
                else  {
                    // the last item of an odd-sized list takes the full row
                    if(position + 1 > itemCount / 2 * 2 )
                        return 4;
                    return 2;
                }
            }
        });
        // The labels come from the tools string array and must equal dashboard_add_new_action,
        // dashboard_review_list or dashboard_reports_graph for onRecyclerItemClick to open a page.
        toolList.addAll(Arrays.asList(getResources().getStringArray(R.array.tools)));
        rvTools.setLayoutManager(gridLayoutManager);
        adapterTool = new AdapterTool(this, toolList, this);
        rvTools.setAdapter(adapterTool);
        rvTools.setHasFixedSize(true);
    }

    private void setViews() {
        // The claim-items menu entry carries a TextView as its action view; it starts empty, and
        // hasToBeSynced later writes the count of unsynced guarantee items into it.
        tvClaimItems= (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navClaimItem));
        tvClaimItems.setTextColor(getResources().getColor(R.color.white));
        tvClaimItems.setGravity(Gravity.CENTER_VERTICAL);
        tvClaimItems.setText("");
        tvUserName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        tvEmail.setText(user.getEmail());
        // Looks up the Ship whose projectId equals the stored project id; when none is found, the
        // picker label keeps its layout text and selectedShip is left unchanged.
        Ship ship = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId", applicationClass.getProjectId());
        if(ship != null) {
            selectedShip = ship;
            tvSelectShip.setText(selectedShip.getProjectName());
        }
        tvBuildVersion.setText(String.format("BUILD: %s VERSION: %s - %s", BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, getString(R.string.signature)));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
            switch (view.getId()) {
                // Opens the option picker in project mode and tells it the request comes from the
                // main dashboard. The same branch also runs from code when the project list
                // finishes downloading.
                case R.id.tvSelectShip:
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", CommonConstants.OPTION_TYPE_PROJECT);
                    bundle.putInt("activity-type", CommonConstants.ACTIVITY_MAIN_DASHBOARD);
                    showOption(bundle);
                    break;
                case R.id.ivClose:
                    drawerLayout.closeDrawers();
                    break;
                case R.id.tvLogout:
                    drawerLayout.closeDrawers();
                    showLogoutDialog();
                    break;
            }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch; the drawer path passes a null
     * bundle.
     */
    private void showSyncDialog(@Nullable Bundle bundle) {
        Log.i("SHOW_DialogFragmentSync","DialogFragmentSync");
        DialogFragmentSync dialogFragmentSync = DialogFragmentSync.createInstance(bundle);
        dialogFragmentSync.setCancelable(false);
        dialogFragmentSync.show(getSupportFragmentManager(), "create dialog");
    }

    private void showOption(Bundle bundle) {
        DialogFragmentOptionSelection.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button driven by the drawer toggle opens the drawer from the start edge; other
        // items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exit finishes the activity. Retry calls checkPermission again, which re-requests whatever is
     * still missing or, if everything is granted, starts the same download that onResume would.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_denied_title))
                .setMessage(getString(R.string.permission_denied_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission();
                    }
                })
                .show();
    }

    private void checkPermission() {
        Log.i("ICHECK_TAG",String.valueOf(!PermissionHelper.hasPermissions(getApplicationContext(), PERMISSIONS)));
        if (!PermissionHelper.hasPermissions(getApplicationContext(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }
        else {
            // With a restored project the data is refreshed through requestViaService; without
            // one, the project list is downloaded so the user can pick.
            if (selectedShip != null)
                requestViaService();
            else
                requestGetProjects();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                boolean permissionAllowed = true;
                // One denied entry is enough to show the dialog. An empty grantResults array
                // leaves permissionAllowed true, so no dialog appears and no download starts from
                // here.
                if(grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            permissionAllowed = false;
                        }
                    }
                }

                if (!permissionAllowed) {
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * The stored project is restored before checkPermission, because checkPermission decides
     * between the service and a project download from the ship restored for that project id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSelectedProject();
        checkPermission();
    }

    /**
     * Every page opened from the grid receives is-add-remark set to true, whichever of the three
     * activities it is.
     */
    private void goToPage(Class classPage) {
        Intent intent = new Intent(this, classPage);
        intent.putExtra("is-add-remark", true);
        startActivity(intent);
    }

    /**
     * The cast relies on the caller's instanceof Ship check. The project id goes to saveShipId
     * twice along with the name, so setSelectedProject can find this Ship again on the next
     * resume.
     */
    private void saveSelectedShip(Object item){
        selectedShip = (Ship) item;
        applicationClass.saveShipId(selectedShip.getProjectId(), selectedShip.getProjectName(), selectedShip.getProjectId());

    }

    /**
     * Confirming clears the local database, stops the dashboard service and removes the tokens
     * before the login screen opens; Cancel only dismisses.
     */
    private void showLogoutDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.logout));
        builder.setMessage(getString(R.string.dashboard_logout_message));
        builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDB();
                stopDashboardService();
                logout();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Removes all rows of nine model types, including guarantee items and attachments not yet
     * uploaded, so that unsent data is gone after logout.
     */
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

    /**
     * finish takes the dashboard off the back stack, so pressing back on the login screen does not
     * return here.
     */
    private void logout(){
        applicationClass.deleteTokens();
        startActivity(new Intent(ActivityMainDashboard.this, ActivityLogin.class));
        finish();
    }

    /**
     * Returns true if any guarantee item or attachment is waiting to upload or any attachment is
     * marked deleted. The badge shows only the guarantee item count, so with 0 items and 2
     * unsynced attachments it reads 0 while the method returns true.
     */
    private boolean hasToBeSynced(){
        boolean isToBeSynced = false;
        guaranteeItemList = dbTransaction.getUnsyncObjects(GuaranteeItem.class);
        if (guaranteeItemList != null && guaranteeItemList.size() > 0){
            isToBeSynced = true;
        }
        List<Attachment> attachmentList = dbTransaction.getUnsyncObjects(Attachment.class);
        if (attachmentList != null && attachmentList.size() > 0){
            isToBeSynced = true;
        }

        List<Attachment> deleteAttachmentList = dbTransaction.getDeletedObjects(Attachment.class);
        if (deleteAttachmentList != null && deleteAttachmentList.size() > 0){
            isToBeSynced = true;
        }
        tvClaimItems.setText(String.valueOf(guaranteeItemList.size()));
        return isToBeSynced;
    }
    /**
     * For Requests That go through Volley
     * Handle Errors and Successful Processes
     *
     * */

    @Override
    protected void handleRefreshToken() {
        // After a token refresh, only the project, people and supplier requests are re-issued,
        // chosen by the request code the base class last recorded; other codes are not retried
        // here.
        switch (getCurrentRequest()) {
            case APIRequestCode.CODE_GET_PROJECT_LIST: requestGetProjects(); break;
            case APIRequestCode.CODE_GET_USERS: requestGetUsers(); break;
            case APIRequestCode.CODE_GET_SUPPLIERS: requestGetSuppliers(); break;
        }
    }

    @Override
    protected void handleNotification(String message) {
        // The message appears as a long snackbar anchored to the loader layout, recoloured to a
        // grey background with amber text.
        Snackbar snackbar = Snackbar
                .make(rlLoader, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
        snackbar.show();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            // Stored projects are followed by opening the project picker through onClick, as if
            // the label had been tapped.
            case APIRequestCode.CODE_GET_PROJECT_LIST: handleListResponse(result); showLoader(false,""); onClick(tvSelectShip);  break;
            case APIRequestCode.CODE_GET_USERS: handleListResponse(result); showLoader(false,""); requestGetSuppliers();     break;
            case APIRequestCode.CODE_GET_SUPPLIERS: handleListResponse(result);  showLoader(false, ""); break;
            // Synced local items for the selected project are deleted before the new list is
            // stored, so server copies replace them while items not yet uploaded are kept; the
            // reference download follows.
            case APIRequestCode.CODE_GET_GUARANTEE_ITEMS:
                deleteDeletedActionList();
                handleListResponse(result);
                requestGetReferenceItems();
                break;
            // Stores the seven reference lists and moves on to people, whose response in turn
            // starts the supplier download.
            case APIRequestCode.CODE_GET_REFERENCE:
                handleReferenceResponse(result);
                requestGetUsers();
            default:
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String errorMessage) {
        // The connection-problem message skips the base class handling and leaves hiding the
        // loader to the per-request cases below.
        if (!errorMessage.equalsIgnoreCase("Problem Connecting to Server")) {
            super.onFailed(requestCode, errorMessage);
            showLoader(false,"");
        }
        // Failures keep the chain moving: guarantee items go on to references, references to
        // people and people to suppliers, so one failed step does not stop the remaining
        // downloads.
        switch (requestCode){
            case APIRequestCode.CODE_GET_PROJECT_LIST: showLoader(false, ""); break;
            case APIRequestCode.CODE_GET_USERS: showLoader(false, ""); requestGetSuppliers();break;
            case APIRequestCode.CODE_GET_SUPPLIERS:  showLoader(false, "");break;
            case APIRequestCode.CODE_GET_GUARANTEE_ITEMS:
                requestGetReferenceItems();
                break;
            case APIRequestCode.CODE_GET_REFERENCE:
                requestGetUsers();
                break;
            default:
                break;
        }
    }

    /**
     *
     * Loader
     *
     */

    private void showLoader(boolean show, String message) {
        // GONE rather than INVISIBLE, so the hidden loader takes no space; the message is set even
        // when hiding, which callers here do with an empty string.
        rlLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        tvLoader.setText(message);
    }

    /**
     *
     * GET PROJECTS
     *
     */

    private void requestGetProjects() {
        showLoader(true,"Downloading Projects ...");
        // The error handler gets the request code before the request is built, so a failure is
        // reported under the project list code. Every request method below keeps this order and
        // tags its request for cancellation in onDestroy.
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_PROJECT_LIST);
        Request request = CommonAPI.getProjectList(APIRequestCode.CODE_GET_PROJECT_LIST, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    /**
     * Runs on every resume so the saved project id is reapplied; if no Ship row matches,
     * selectedShip becomes null and checkPermission then downloads the project list.
     */
    private void setSelectedProject() {
        if (applicationClass.getProjectId() != null) {
            selectedShip = (Ship) dbTransaction.getDynamicRealmObject(Ship.class, "projectId",
                    applicationClass.getProjectId());
            if (selectedShip != null) tvSelectShip.setText(selectedShip.getProjectName());
        }
    }

    /**
     * Returns an empty string when no project is selected; requestGetAreas passes this value on as
     * the project id.
     */
    private String getProjectId() {
        return selectedShip != null ? selectedShip.getProjectId() : "";
    }
    /**
     *
     * Generic for GET
     *
     */

    private void requestGetAreas() {
        showLoader(true, "Downloading Areas ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_AREAS);
        Request request = CommonAPI.getAreaVenues(APIRequestCode.CODE_GET_AREAS, getProjectId(),this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    /**
     * Treats the response as a list of storable model objects and hands the whole list to the
     * database in one add call.
     */
    private void handleListResponse(Object result) {
        List<Object> list = (List<Object>) result;
        dbTransaction.add(list);
    }

    /**
     * Follows the same order as the other downloads, but the disciplines call takes no project id.
     */
    private void requestGetAllDisciplines() {
        showLoader(true, "Downloading Disciplines ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_ALL_DISCIPLINES);
        Request request  = CommonAPI.getAllDisciplines(APIRequestCode.CODE_GET_ALL_DISCIPLINES,  this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    private void requestGetSuppliers() {
        showLoader(true, "Downloading Suppliers ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_SUPPLIERS);
        Request request = CommonAPI.getSuppliers(APIRequestCode.CODE_GET_SUPPLIERS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    /**
     * Starts the people step of the chain; both its success and its failure go on to suppliers.
     */
    private void requestGetUsers() {
        showLoader(true, "Downloading People List ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_USERS);
        Request request = UserAPI.getUsers(APIRequestCode.CODE_GET_USERS, this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request tagged REQUEST-DASHBOARD, so no response is
        // delivered to the destroyed screen.
        requestQueue.cancelAll("REQUEST-DASHBOARD");
    }

    private void requestGetRemarks() {
        showLoader(true, "Downloading Guarantee Item List ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_GUARANTEE_ITEMS);
        // The request filter carries only the selected project's id.
        Request request = GuaranteeAPI.getGuaranteeClaims(APIRequestCode.CODE_GET_GUARANTEE_ITEMS, getRemarkRequestParameters(), this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    /**
     * Queries local guarantee items matching the selected project's filter, with an empty extra
     * list, and copies the result into a new list.
     */
    private List<GuaranteeItem> getListFromLocal() {
        List<GuaranteeItem> remarkList = new ArrayList<>();
        remarkList.addAll( dbTransaction.getActionsWithFilterForDelete(GuaranteeItem.class, getRemarkRequestParameters(), new ArrayList<>()));
        return remarkList;
    }

    /**
     * Requires selectedShip to be set; both callers run after onRecyclerItemClick has assigned a
     * Ship before starting the guarantee item download.
     */
    private GuaranteeItemData getRemarkRequestParameters() {
        GuaranteeItemData data = new GuaranteeItemData();
        data.setProjectId(selectedShip.getProjectId());
        return data;
    }

    private void deleteDeletedActionList(){
        List<GuaranteeItem> guaranteeItems = new ArrayList<>();
        if(!getListFromLocal().isEmpty()) {
            guaranteeItems.addAll(getListFromLocal());
            for (GuaranteeItem guaranteeItem :
                    guaranteeItems) {
                // Only items already synced are deleted; items still waiting to upload stay, so
                // local edits are not replaced by the download.
                if(guaranteeItem.isSync())
                    dbTransaction.delete(GuaranteeItem.class,guaranteeItem);
            }
            // The in-memory list behind the badge count is emptied, but the badge text changes
            // only on the next hasToBeSynced call.
            guaranteeItemList.clear();
        }
    }

    /**
     *
     * GET REFERENCES
     *
     */

    private void requestGetReferenceItems() {
        // Starts the reference step; both the success and the failure of the guarantee item
        // request lead here.
        showLoader(true, "Downloading references ...");
        errorResponseHandler.setRequestCode(APIRequestCode.CODE_GET_REFERENCE);
        Request request = CommonAPI.getReferenceItems(APIRequestCode.CODE_GET_REFERENCE,  this, errorResponseHandler);
        request.setTag("REQUEST-DASHBOARD");
        requestQueue.add(request);
    }

    /**
     * The result must be a Reference object; each of its seven sub-lists is stored separately
     * through handleListResponse.
     */
    private void handleReferenceResponse(Object result) {
        Reference reference = (Reference)result;
        handleListResponse(reference.getDecks());
        handleListResponse(reference.getDisciplines());
        handleListResponse(reference.getVenues());
        handleListResponse(reference.getImpacts());
        handleListResponse(reference.getFrameNumbers());
        handleListResponse(reference.getPriorityLevels());
        handleListResponse(reference.getWorksBy());
    }

}
