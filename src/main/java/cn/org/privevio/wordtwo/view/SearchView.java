/*
 * Search bar with a back button and a text field whose events go to an OnSearchListener. Every
 * text change is reported through onInput. Submitting from the keyboard reports the whole text
 * through onSearch, but only when it is not empty. The constructor binds the views before wiring
 * the listeners, and only then adds the inflated bar to this layout.
 */
package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnSearchListener;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

public class SearchView extends RelativeLayout implements View.OnClickListener {
    private View view;
    private ClearEditText etSearch;
    private ImageButton ibtnBack;
    private RelativeLayout.LayoutParams layoutParams;

    private OnSearchListener onSearchListener;

    /**
     * Setting empty text still counts as a change, so a listener receives onInput with an empty
     * string.
     */
    public void clearSearch(){
        if(etSearch != null){
            etSearch.setText("");
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public SearchView(Context context) {
        this(context,null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the MATCH_PARENT params are set by hand.
        view = LayoutInflater.from(context).inflate(R.layout.header_search,null);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // initView must come first because setListener dereferences the fields it assigns.
        initView();
        setDatas();
        setListener();

        addView(view);
    }

    private void setListener(){
        // Shows a search action on the soft keyboard and keeps plain text input.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including programmatic ones from clearSearch; changes made
                // before a listener is set are dropped.
                if(onSearchListener != null){
                    onSearchListener.onInput(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats the keyboard's send or search action, or a hardware Enter key event, as a
                // submit.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!StringUtils.isEmpty(etSearch.getText().toString())) {

                        if(onSearchListener != null){
                            onSearchListener.onSearch(etSearch.getText().toString());
                        }
                    }else{
                        // Empty text never reaches the listener; instead the user sees a toast
                        // saying the search keyword cannot be empty.
                        ToastUtils.show(getContext(),"搜索关键字不能为空！");
                    }
                    // Returning false reports the action as not consumed, so the default editor
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });

        ibtnBack.setOnClickListener(this);

    }

    public void setRequestFocus(){
        if(etSearch != null){
            etSearch.requestFocus();
        }
    }

    private void setDatas(){

    }

    private void initView() {
        etSearch = view.findViewById(R.id.etSearch);
        ibtnBack = view.findViewById(R.id.ibtnBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                if(onSearchListener != null){
                    onSearchListener.onBack();
                }
                break;
        }
    }
}
