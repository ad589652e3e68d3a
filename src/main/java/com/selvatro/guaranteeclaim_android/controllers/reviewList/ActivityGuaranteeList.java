/*
 * Lists the current project's claims, using a GuaranteeItemData as a filter holder rather than as
 * a claim. Picking area, discipline or owner in DialogFragmentOptionSelection updates filterData
 * and the matching button label, then loadList reloads the list. loadList hands filterData to the
 * adapter through setActionCopy and reapplies the current search text, and it also runs on every
 * resume. Typing in the search box only calls the adapter's filter, without reloading from the
 * filter holder.
 */
package com.selvatro.guaranteeclaim_android.controllers.reviewList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvatro.guaranteeclaim_android.R;
import com.selvatro.guaranteeclaim_android.bases.BaseActivity;
import com.selvatro.guaranteeclaim_android.business.ApplicationClass;
import com.selvatro.guaranteeclaim_android.constants.CommonConstants;
import com.selvatro.guaranteeclaim_android.controllers.addAction.ActivityGuaranteeItem;
import com.selvatro.guaranteeclaim_android.interfaces.RecyclerViewClickListener;
import com.selvatro.guaranteeclaim_android.models.Area;
import com.selvatro.guaranteeclaim_android.models.Discipline;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItem;
import com.selvatro.guaranteeclaim_android.models.GuaranteeItemData;
import com.selvatro.guaranteeclaim_android.models.People;

import java.util.ArrayList;
import java.util.List;

/**
 * Review list of the current ship's claims, narrowed by the search text and by the area,
 * discipline and claim-owner filters. A tapped claim opens in ActivityGuaranteeItem.
 */
public class ActivityGuaranteeList extends BaseActivity implements RecyclerViewClickListener<Object> {

    /**
     * Carries the project id, plus area, discipline and claim owner, each set to null when "All"
     * is picked.
     */
    private GuaranteeItemData filterData;
    /**
     * Passed to the adapter in initViews.
     */
    private List<GuaranteeItem> guaranteeItemList;
    private AdapterGuaranteeItem adapterGuaranteeItem;

    private Toolbar toolbar;
    private EditText etSearch;
    private Button btnArea, btnDiscipline, btnClaimOwner;
    private RecyclerView rvItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guarantee_list;
    }

    @Override
    protected void initData(Intent intent) {
        String projectId = ApplicationClass.getInstance().getProjectId();
        filterData = new GuaranteeItemData();
        // An empty string stands in for a missing project id, so the filter never holds null
        // there.
        filterData.setProjectId(projectId != null ? projectId : "");
        guaranteeItemList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        etSearch = findViewById(R.id.etSearch);
        btnArea = findViewById(R.id.btnArea);
        btnDiscipline = findViewById(R.id.btnDiscipline);
        btnClaimOwner = findViewById(R.id.btnClaimOwner);
        rvItems = findViewById(R.id.rvItems);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.dashboard_review_list));

        btnArea.setOnClickListener(this);
        btnDiscipline.setOnClickListener(this);
        btnClaimOwner.setOnClickListener(this);

        adapterGuaranteeItem = new AdapterGuaranteeItem(this, guaranteeItemList, this);
        rvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapterGuaranteeItem);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the whole current text.
                adapterGuaranteeItem.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reloads on every resume, so a claim edited in ActivityGuaranteeItem shows its changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        adapterGuaranteeItem.setActionCopy(filterData, new ArrayList<>());
        // Reapplies the typed search after each reload, so the list stays narrowed by it.
        adapterGuaranteeItem.filter(etSearch.getText().toString());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnArea: showOption(CommonConstants.OPTION_TYPE_AREA); break;
            case R.id.btnDiscipline: showOption(CommonConstants.OPTION_TYPE_DISCIPLINE); break;
            case R.id.btnClaimOwner: showOption(CommonConstants.OPTION_TYPE_PEOPLE); break;
        }
    }

    private void showOption(int optionType) {
        Bundle bundle = new Bundle();
        // Unlike the editor, no "parent-id" is sent, and the dialog is marked as opened by the
        // review list.
        bundle.putInt("activity-type", CommonConstants.ACTIVITY_REVIEW_LIST);
        bundle.putInt("option_type", optionType);
        DialogFragmentOptionSelection.createInstance(bundle).show(getSupportFragmentManager(), "create dialog");
    }

    /**
     * A claim row, or a filter picked in DialogFragmentOptionSelection; the "All" row (id -1000)
     * clears that filter.
     */
    @Override
    public void onRecyclerItemClick(int position, Object item) {
        // A claim row opens the editor in edit mode with that claim's id.
        if (item instanceof GuaranteeItem) {
            Intent intent = new Intent(this, ActivityGuaranteeItem.class);
            intent.putExtra("is-add-remark", false);
            intent.putExtra("remark-id", ((GuaranteeItem) item).getId());
            startActivity(intent);
            return;
        }
        if (item instanceof Area) {
            Area area = (Area) item;
            // Comparing from the constant side gives false for a null id rather than throwing.
            boolean isAll = "-1000".equals(area.getAreaId());
            filterData.setArea(isAll ? null : area.getValue());
            btnArea.setText(isAll ? getString(R.string.review_list_area) : area.getValue());
        } else if (item instanceof Discipline) {
            Discipline discipline = (Discipline) item;
            boolean isAll = "-1000".equals(discipline.getDisciplineId());
            filterData.setDiscipline(isAll ? null : discipline.getValue());
            btnDiscipline.setText(isAll ? getString(R.string.review_list_discipline) : discipline.getValue());
        } else if (item instanceof People) {
            People people = (People) item;
            boolean isAll = "-1000".equals(people.getId());
            // The owner is filtered by id, while area and discipline are filtered by display
            // value.
            filterData.setClaimOwner(isAll ? null : people.getId());
            btnClaimOwner.setText(isAll ? getString(R.string.review_list_claim_owner) : people.getEmpName());
        }
        // Every filter pick reloads the list, including the "All" choice.
        loadList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These three base hooks do nothing on this screen.
     */
    @Override
    protected void handleNotification(String message) {
    }

    @Override
    protected void handleCommonAPI(int requestId) {
    }

    @Override
    protected void handleRefreshToken() {
    }
}
