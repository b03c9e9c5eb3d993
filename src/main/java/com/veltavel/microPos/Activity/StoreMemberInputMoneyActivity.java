/*
 * Keypad calculator for entering a member top-up amount. Digits and + - × ÷ are typed into
 * resultText, and after every keystroke the running amount is recomputed and shown in
 * orderMoneyText with two decimals and a trailing space. There is no operator precedence. Pressing
 * an operator pushes the displayed subtotal onto operands and the operator onto operators, so the
 * next number is combined only with that subtotal: 2+3×4 shows 5.00 after the 3 and 20.00 after
 * the 4. Rollback trims one character and pops the matching pair when an operator is removed.
 * Confirm checks the amount and opens StoreVipPhoneActivity with it.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CashierStack;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.network.NetworkChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 门店收银会员自定义金额
 */
public class StoreMemberInputMoneyActivity extends BaseActivity implements View.OnClickListener {

    // 数字按钮（0-9），以及小数点“.”
    private Button[] digitButtons = new Button[11];
    // 操作符按钮“+，-，×，÷”
    private Button[] operatorButtons = new Button[4];
    // 输入结果文本
    private TextView resultText, orderMoneyText;

    // 订单确定金额，完成输入
    private double confirmedMoney;


    // 用于存储计算结果
    private double accumulator = 0.0;

    // 切换输入flag 为true 则起始为新的输入
    private boolean startNewInput = true;
    // 当前运算符
    private String pendingOperator = "=";

    // 操作数集合
    private ArrayList<Double> operands = new ArrayList<Double>();
    // 操作符集合
    private ArrayList<String> operators = new ArrayList<String>();

    @Override
    protected void initViews() {
        setContentView(R.layout.cash_calculator_activity);
    }

    @Override
    protected void initData() {

        setupToolbar();

        // 初始化操作符组件
        operatorButtons[0] = (Button) findViewById(R.id.btn_calculator_plus);
        operatorButtons[1] = (Button) findViewById(R.id.btn_calculator_minus);
        operatorButtons[2] = (Button) findViewById(R.id.btn_calculator_multiply);
        operatorButtons[3] = (Button) findViewById(R.id.btn_calculator_division);

        // 初始化数字和小数点组件
        digitButtons[0] = (Button) findViewById(R.id.btn_calculator_one);
        digitButtons[1] = (Button) findViewById(R.id.btn_calculator_two);
        digitButtons[2] = (Button) findViewById(R.id.btn_calculator_three);
        digitButtons[3] = (Button) findViewById(R.id.btn_calculator_four);
        digitButtons[4] = (Button) findViewById(R.id.btn_calculator_five);
        digitButtons[5] = (Button) findViewById(R.id.btn_calculator_six);
        digitButtons[6] = (Button) findViewById(R.id.btn_calculator_seven);
        digitButtons[7] = (Button) findViewById(R.id.btn_calculator_eight);
        digitButtons[8] = (Button) findViewById(R.id.btn_calculator_nine);
        digitButtons[9] = (Button) findViewById(R.id.btn_calculator_zero);
        // Index 10 is the decimal point. DigitClickListener appends each button's label text, so
        // the labels must read exactly the digits and ".".
        digitButtons[10] = (Button) findViewById(R.id.btn_calculator_point);

        // 初始化文本组件
        orderMoneyText = (TextView) findViewById(R.id.tv_calculator_order_money);
        resultText = (TextView) findViewById(R.id.tv_calculator_result);
        // The first digit in new-input mode looks for this "0" placeholder and clears it before
        // appending.
        resultText.setText("0");

        // 初始化清空按钮（AC）
        Button clearButton = (Button) findViewById(R.id.btn_calculator_clear);
        clearButton.setOnClickListener(this);

        // 初始化返回按钮
        Button roleBackButton = (Button) findViewById(R.id.btn_calculator_back);
        roleBackButton.setOnClickListener(this);

        // 初始化撤回一步按钮
        Button cancelClearButton = (Button) findViewById(R.id.btn_calculator_rollback);
        cancelClearButton.setOnClickListener(this);

        // 初始化确定金额按钮
        View confirmMoneyButton = findViewById(R.id.btn_calculator_confirm_money);
        confirmMoneyButton.setOnClickListener(this);
    }

    /**
     * 初始化toolbar组件
     */
    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.calc_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.cashier_money);
        // The notification menu item is repurposed to open ReconciliationActivity.
        toolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(item -> {
            openActivity(ReconciliationActivity.class, null);
            return true;
        });
    }


    @Override
    protected void initListeners() {
        // 设置数字键监听器
        initNumberAction();
        // 将打开的Activity保存在栈中
        CashierStack.getInstanse().addCashierActivity(this);
    }

    @Override
    protected void initLogic() {

    }

    /**
     * 设置数字监听键
     */
    public void initNumberAction() {
        DigitClickListener digitClickListener = new DigitClickListener();
        OperatorClickListener operatorClickListener = new OperatorClickListener();
        // 循环设置数字0-9 的点击监听器
        for (Button digitButton : digitButtons) {
            // One shared listener instance serves all the digits and another serves all the
            // operators; each reads the tapped button's text, not its id.
            digitButton.setOnClickListener(digitClickListener);
        }
        // 循环设置+,-,×,÷监听器的点击监听器
        for (Button operatorButton : operatorButtons) {
            operatorButton.setOnClickListener(operatorClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除操作
            case R.id.btn_calculator_clear:
                // Clear resets every piece of calculator state, both stacks included, so the next
                // digit starts a new expression.
                resultText.setText("0");
                orderMoneyText.setText("0.00 ");
                accumulator = 0.0;
                startNewInput = true;
                pendingOperator = "=";
                operands.clear();
                operators.clear();
                break;
            // 关闭页面
            case R.id.btn_calculator_back:
                finish();
                break;
            // 回退一步操作
            case R.id.btn_calculator_rollback:
                String nowResult = resultText.getText().toString();
                String minusOperatorResult = null;
                // 每次减去最后一位
                if (nowResult.length() > 1) {
                    minusOperatorResult = nowResult.substring(0, nowResult.length() - 1);
                    resultText.setText(minusOperatorResult);
                } else if (nowResult.length() <= 1) {
                    resultText.setText("0");
                    orderMoneyText.setText("0.00 ");
                    // 已经为新的输入数值模式
                    startNewInput = true;
                }


                // The check uses the text before trimming. When the removed character is an
                // operator, the operand and operator pushed when it was typed are popped, e.g.
                // "2+" gives "2" with both stacks empty.
                boolean lastStringIsOperator = endsWithOperator(nowResult);

                // 如果最后一位操作符，则将栈中的操作符以及操作数移除
                if (lastStringIsOperator) {
                    operands.remove(operands.size() - 1);
                    operators.remove(operators.size() - 1);
                }
                if (minusOperatorResult != null) {// 回退后仍有输入时才需要计算

                    // The number still being typed is the text after the last recorded operator;
                    // with no operator recorded, the index is -1 and the whole text counts.
                    int operatorIndex;
                    if (operators.size() != 0) {
                        operatorIndex = minusOperatorResult.lastIndexOf(operators.get(operators.size() - 1));
                    } else {
                        operatorIndex = -1;
                    }
                    String operatorAferStr = minusOperatorResult.substring(operatorIndex + 1);
                    if (operatorAferStr.equals("")) {// 代表此时已为单个数字
                        if (operands.size() != 0) {
                            // Nothing follows the operator, so the display falls back to the
                            // stored subtotal, e.g. "2+3" trimmed to "2+" shows 2.00.
                            orderMoneyText.setText(String.format("%.2f", operands.get(operands.size() - 1)) + " ");
                        } else {
                            orderMoneyText.setText("0.00 ");
                        }
                    } else {
                        if (operands.size() != 0) {
                            // Otherwise the partial number is recombined with the stored subtotal:
                            // "2+35" trimmed to "2+3" calls applyOperator(2, 3) and shows 5.00.
                            applyOperator(operands.get(operands.size() - 1), Double.valueOf(operatorAferStr));
                        } else {
                            applyOperator(0, Double.valueOf(operatorAferStr));
                        }
                    }

                }
                break;
            // 确认金额进入下一步 储值输入手机号步骤
            case R.id.btn_calculator_confirm_money:
                // The trailing space is trimmed off before parsing; text that is not a number
                // lands in the catch and only a toast is shown.
                String arithMeticValue = orderMoneyText.getText().toString().trim();
                try {
                    confirmedMoney = Double.parseDouble(arithMeticValue.substring(0, arithMeticValue.length()));
                    // Formatting with "#.##" and parsing again keeps at most two decimals, e.g.
                    // 3.14159 becomes 3.14.
                    DecimalFormat query = new DecimalFormat("#.##");
                    String s = query.format(confirmedMoney);
                    confirmedMoney = Double.parseDouble(s);
                } catch (NumberFormatException n) {
                    n.printStackTrace();
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_error));
                    return;
                }

                // Amounts above 0 and up to 9999999 pass; the others stop here with a toast.
                if (confirmedMoney <= 0) {
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_more_zero));
                    return;
                } else if (confirmedMoney > 9999999) {
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_maxSeven));
                    return;
                } else if (!NetworkChecker.checkNetWork(this)) {// 网络连接状态
                    ToastUtils.toast(activityContext, ResourceStringUtils.getStringResources(activityContext, R.string.network_connection_exception));
                } else {
                    Bundle bundle = new Bundle();
                    // The next screen receives the amount as a double under the key "orderMoney".
                    bundle.putDouble("orderMoney", confirmedMoney);
                    openActivity(StoreVipPhoneActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 键盘数字点击监听
     */
    private class DigitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String digitChecked = ((Button) v).getText().toString();

            // 判断是否为新输入模式
            if (startNewInput) {
                // In new-input mode a leading "." is refused, and the placeholder "0" is cleared
                // so that the first digit replaces it.
                if (digitChecked.equals(".")) {
                    return;
                } else {
                    if (resultText.getText().toString().equals("0")) {
                        resultText.setText("");
                    }
                }
                startNewInput = false;
            } else {

                String result = resultText.getText().toString();

                // The current number is the text after the last pendingOperator. While
                // pendingOperator is "=", lastIndexOf gives -1, so the whole text counts.
                String addString = result.substring(result.lastIndexOf(pendingOperator) + 1);

                if ("".equals(addString) && digitChecked.equals(".")) {// 光标在最后尾部 想输入点
                    return;
                } else if (addString.indexOf(".") != -1 && ".".equals(digitChecked)) {// 当前输入数字已存在.的情况下，不再接受.
                    return;
                } else if (result.equals("-") && digitChecked.equals(".")) {// 第一位为-时，选择无效不能添加前缀小数点
                    return;
                } else if (result.equals("0") && !digitChecked.equals(".")) {// 只有为.情况下才能重新输入
                    return;
                }
            }

            // The amount is recomputed on every digit. The number after the last pendingOperator
            // is combined with the top of operands, or with 0 when the stack is empty and no
            // operator is in the text.
            String currentResult = resultText.getText().toString() + digitChecked;
            int lastOperatorIndex = currentResult.lastIndexOf(pendingOperator);// 从尾部查找指定运算符索引
            resultText.setText(currentResult);
            if (lastOperatorIndex == -1) {
                if (operands.size() != 0) {
                    applyOperator(operands.get(operands.size() - 1), Double.parseDouble(currentResult));
                } else {
                    applyOperator(0, Double.parseDouble(currentResult));
                }
            } else {
                // 金额赋值
                applyOperator(operands.get(operands.size() - 1), Double.parseDouble(currentResult.substring(lastOperatorIndex + 1)));
            }
        }
    }

    /**
     * 操作符点击监听
     */
    private class OperatorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String operatorPendingText = (String) ((Button) v).getText();

            // Only the else branch records an operator, so nothing is recorded while startNewInput
            // is true.
            if (startNewInput) {// 新输入状态下不可选运算符
                if (operatorPendingText.equals("-")) {

                } else {
                    return;
                }
            } else {
                String endString = resultText.getText().toString();// 获取末尾按键值

                // An operator is accepted only right after a digit, so "2+" followed by "×", or
                // "2." followed by "+", is refused.
                if (!endString.substring(endString.length() - 1).matches("^[0-9]+$")) {// 运算符末尾不为数字
                    // 不允许
                    return;
                }
                String orderMoney = orderMoneyText.getText().toString();

                // While orderMoneyText shows the infinity or not-a-number message, the operator is
                // ignored, since there is no number to push.
                if (!(orderMoney.equals(ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_infinity)) ||
                        orderMoney.equals(ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_negative)))) {

                    // The pushed subtotal is the displayed two-decimal value with its trailing
                    // space cut off. So 10÷3 shows 3.33, and then ×3 gives 9.99.
                    double moneyResult = Double.parseDouble(orderMoney.substring(0, orderMoney.length() - 1));
                    // 覆盖当前运算符
                    pendingOperator = operatorPendingText;
                    // 增加计算结果操作数
                    operands.add(moneyResult);
                    // 增加当前操作符
                    operators.add(operatorPendingText);

                    String resultTextNow = resultText.getText().toString() + operatorPendingText;

                    resultText.setText(resultTextNow);

                }

            }
        }
    }

    /**
     * 输入结果进行模拟计算
     *
     * @param operand         前一步的计算结果
     * @param leadingOperator 当前输入的数值
     */
    private void applyOperator(double operand, double leadingOperator) {

        // pendingOperator is reset here from the top of operators, or to "=" when that stack is
        // empty. The "=" case just shows the new number.
        accumulator = operand;
        if (operators.size() != 0) {
            pendingOperator = operators.get(operators.size() - 1);
        } else {
            pendingOperator = "=";
        }

        // 通过数字和运算符进行计算
        if (pendingOperator.equals("+")) {
            accumulator += leadingOperator;
        } else if (pendingOperator.equals("-")) {
            accumulator -= leadingOperator;
        } else if (pendingOperator.equals("×")) {
            accumulator *= leadingOperator;
        } else if (pendingOperator.equals("÷")) {
            // Dividing by zero gives infinity, or NaN for 0÷0, rather than throwing; the checks
            // below turn these into messages.
            accumulator /= leadingOperator;
        } else {// 当前字符串为单个数字时
            accumulator = leadingOperator;
        }

        // 当前数值为无穷大时 不受支持
        if (Double.isInfinite(accumulator)) {
            orderMoneyText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_infinity));
        } else if (Double.isNaN(accumulator)) { // 当前数值不是有效数字
            orderMoneyText.setText(ResourceStringUtils.getStringResources(activityContext, R.string.calc_moeny_negative));
        } else {
            // Two-decimal text plus a trailing space; the operator and confirm paths strip or trim
            // that space before parsing.
            orderMoneyText.setText(String.format("%.2f", accumulator) + " ");
        }
    }

    // 判断字符串末尾是否为操作符
    private boolean endsWithOperator(String str) {
        // Expects a non-empty string; only its last character is compared with the four operator
        // symbols.
        int lastStringIndex = str.length() - 1;
        return str.substring(lastStringIndex).equals("+") || str.substring(lastStringIndex).equals("-") || str.substring(lastStringIndex).equals("×") || str.substring(lastStringIndex).equals("÷");
    }
}
