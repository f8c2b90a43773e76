/*
 * Computes tax figures for one period over a model's items and its tree of groups, and writes the
 * results back onto those nodes as named fields. setModel, or initialize which calls it, must run
 * first: it fixes the precision, the zero amount, the selected tax id and the period that every
 * later step reads from fields. calculate then runs four passes in a fixed order: per-item values,
 * per-group sums of those item values, a recursive roll-up from the root group, and finally start
 * and end change amounts for items and groups. Later passes read fields written by earlier ones,
 * including the excess that calcPrimaryAmount stores on each item, so the passes cannot be
 * reordered. Nearly every lookup selects the argument, series or entry whose id equals taxId.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.convert.A;
import com.belvovio.search.internal.c.a.t.private_.convert.G;
import com.belvovio.search.internal.c.a.t.private_.convert.J;
import com.belvovio.search.internal.c.a.t.private_.convert.aq;
import com.belvovio.search.internal.c.a.t.private_.convert.l;
import com.belvovio.search.internal.c.a.t.private_.convert.m;

import java.util.Iterator;

/**
 * Instances keep state from setModel until the next setModel, so one instance serves one model at
 * a time.
 */
class TaxCalculator implements Calculator
{
	/**
	 * Source of items, groups, the root group and settings; assigned only in setModel.
	 */
	private Context model;
	/**
	 * Id matched against arguments, series and entries throughout; a stored -1 becomes 0 in
	 * setModel.
	 */
	private int taxId;
	/**
	 * Period compared against start, end and bracket dates; calculate returns at once while J.v
	 * finds it equal to J.axxY.
	 */
	private J period = new J();
	/**
	 * Model precision, passed to every amount built here, including zero and the calcRange
	 * results.
	 */
	private byte precision;

	/**
	 * Default start and end change amount; every writer passes zero.copy() or a copy of the chosen
	 * value rather than this field itself.
	 */
	private BoxSize zero = new BoxSize();

	// 从模型读取精度、零值、taxId 与期间；期间为初始值且存在布局时，按偏移量重新设置期间。
	public final void setModel(Context value)
	{
		model = value;
		precision = model.get(AttrKey.PRECISION.key());
		// Built after precision is read, since createAmount takes it.
		model.createAmount(0.0, precision).copyTo(zero);
		J.axxY.X(period);
		taxId = model.get(AttrKey.TAX_ID.key());

		// A stored -1 is replaced by 0, so the lookups search for id 0 instead.
		if (taxId == -1)
		{
			taxId = 0;
		}

		//initialize period
		model.getDate(AttrKey.PERIOD).X(period);

		// Only when period still equals J.axxY per J.v and the model has a layout is it taken from
		// PERIOD_OFFSET through the wa, mT, o chain; without a layout it keeps its value and
		// calculate will return early on the same test.
		if (J.v(period, J.axxY) && model.get(AttrKey.LAYOUT.key()) != null)
		{
			J.wa().mT().o(model.getDate(AttrKey.PERIOD_OFFSET).OuP().OuO()).X(period);
		}
	}

	@Override
	public final void calculate()
	{
		// 期间为初始值时不计算
		if (J.v(period, J.axxY))
		{
			return;
		}

		// The layout is fetched once so beginCalculation and endCalculation bracket all four
		// passes on the same object; both are skipped when the model has no layout.
		LayoutNode layout = model.get(AttrKey.LAYOUT.key());
		if (layout != null)
		{
			layout.beginCalculation();
		}

		//calculate item total
		updateItemTotals();

		//calculate group total
		updateGroupTotals();

		//aggregate from the root group
		aggregateRoot();

		//apply group/item tax change
		applyAllTax();

		if (layout != null)
		{
			layout.endCalculation();
		}
	}

	// 逐条计算明细的比率、扣除与金额，并写入明细及其差额。
	private void updateItemTotals()
	{
		// Read once per pass, so the flag applies to every item in this run.
		boolean noTax = model.get(AttrKey.NO_TAX.key()).getValue();

		Iterator<TextLayoutNode> iterator = model.getItems().iterator();

		try
		{
			while (iterator.hasNext())
			{
				TextLayoutNode item = iterator.next();

				Node2 group = item.getGroup();
				// Items without a group are skipped and keep their previous fields;
				// sumGroupDetails skips them the same way.
				if (group == null)
				{
					continue;
				}

				double rate = calcPercentRate(item);

				// calcTotalDeduction reaches calcPrimaryAmount, which stores the item's excess
				// that addTaxAdjust reads later during aggregateRoot.
				double amount = calcTotalDeduction(item);

				double allowance = calcItemValue(item, group, noTax);

				item.set(FieldKeys2.PERCENT_RATE.key(),
						Double.valueOf(rate));

				item.set(FieldKeys2.TOTAL_DEDUCTION.key(),
						Double.valueOf(amount));

				item.set(FieldKeys2.ITEM_VALUE.key(),
						Double.valueOf(allowance));

				// Variances use the values just computed; e.g. a deduction of 0.3, a value of 0.25
				// and a rate of 0.1 give 0.05 and 0.2.
				item.set(FieldKeys2.DEDUCTION_VARIANCE.key(),
						Double.valueOf(amount - allowance));

				item.set(FieldKeys2.RATE_VARIANCE.key(),
						Double.valueOf(amount - rate));
			}
		}
		finally
		{
			// The finally block runs even when a calculation throws; i_ is called only on an
			// iterator that d.a accepts for m, after a cast to m.
			if (d.a(iterator, m.class))
			{
				m closeable = (m) iterator;
				closeable.i_();
			}
		}
	}

	// 标记为真时直接取固定值，否则按组类型计算并保留四位小数。
	private double calcItemValue(TextLayoutNode item, Node2 group, boolean noTax)
	{
		if (noTax)
		{
			return d.r(item.getDecimal(FieldKeys2.FIXED_VALUE), 15);
		}
		else
		{
			return aq.a(calcGroupTaxBaseOrRate(item, group), 4);
		}
	}

	// 累计金额：基础金额乘基础系数，加调整金额（模式 1 时乘系数），再加扣除金额乘剩余系数；计数不为正时为零。
	private double calcAccrual(TextLayoutNode item, Node2 group)
	{
		double accrual = 0.0;
		// Returns 0.0 unless COUNT is positive. Worked case: base 1000 with calcBaseFactor
		// yielding 0.5 adds 500; adjust 200 under MODE 1 with FACTOR 0.25 adds 50; deduct 100 with
		// calcRemainingFactor yielding 0.4 adds 40; total 590.
		if (hasPositiveCount(item))
		{
			// BASE_AMOUNT is read from item.getGroup() while the adjust and deduct amounts come
			// from the group argument; updateItemTotals passes item.getGroup(), so both match
			// there.
			double start = d.r(item.getGroup().getDecimal(AttributeKey.BASE_AMOUNT), 15);
			if (start > 0.0)
			{
				accrual += start * calcBaseFactor(item).OuO().h();
			}

			l adjustAmount = group.getDecimal(AttributeKey.ADJUST_AMOUNT).tI();
			// The adjust amount counts only when l.k holds against d.cp(0, 9); under any MODE
			// other than 1 it is added unscaled.
			if (l.k(adjustAmount, d.cp(Integer.valueOf(0), 9)))
			{
				if (item.getGroup().get(AttributeKey.MODE.key()) == 1)
				{
					accrual += d.r(adjustAmount, 15) * item.get(FieldKeys2.FACTOR.key());
				}
				else
				{
					accrual += d.r(adjustAmount, 15);
				}
			}

			double deductAmount = d.r(group.getDecimal(AttributeKey.DEDUCT_AMOUNT), 15);
			if (deductAmount > 0.0)
			{
				accrual += deductAmount * calcRemainingFactor(item).OuO().h();
			}
		}
		return accrual;
	}

	// 主要金额与次要金额之和，结果无效时返回零。
	private double calcTotalDeduction(TextLayoutNode item)
	{
		// Each part passes through aq.a with 4 before the two are added.
		double sum = aq.a(calcPrimaryAmount(item), 4) + aq.a(calcSecondaryAmount(item), 4);

		// When A.c holds for the sum, 0.0 is returned, so TOTAL_DEDUCTION and both item variances
		// are built from zero.
		return A.c(sum) ? 0.0 : sum;
	}

	// 税额除以 100 并保留四位小数。
	private double calcPercentRate(TextLayoutNode item)
	{
		// e.g. a calcTaxAmount of 12.5 becomes 0.125 before aq.a.
		return aq.a(calcTaxAmount(item) / 100.0, 4);
	}

	// 汇总每个组下各明细的金额与扣除，并写入组的合计与差额。
	private void updateGroupTotals()
	{
		Iterator<Node2> groupIterator = model.getGroups().iterator();
		try
		{
			while (groupIterator.hasNext())
			{
				Node2 group = groupIterator.next();
				// Accumulators start at 0.0 for each group, so a group with no qualifying items
				// gets zero totals and variances.
				double totalAmount = 0.0;
				double taxedAmount = 0.0;
				double totalDeduction = 0.0;

				Iterator<TextLayoutNode> itemIterator = group.getItems().iterator();
				try
				{
					while (itemIterator.hasNext())
					{
						TextLayoutNode item = itemIterator.next();
						// An item counts only when G.i holds for both its own AMOUNT span and the
						// group's GROUP_AMOUNT span against G.bhm; the group test does not change
						// inside the loop.
						if (G.i(item.get(FieldKeys2.AMOUNT.key()).toSpan(), G.bhm) && G.i(group.get(AttributeKey.GROUP_AMOUNT.key()).toSpan(), G.bhm))
						{
							totalAmount += item.get(FieldKeys2.ITEM_VALUE.key());
							totalDeduction += item.get(FieldKeys2.TOTAL_DEDUCTION.key());
						}
					}
				}
				finally
				{
					if (d.a(itemIterator, m.class))
					{
						m closeable = (m) itemIterator;
						closeable.i_();
					}
				}

				group.set(AttributeKey.TOTAL_AMOUNT.key(),
						Double.valueOf(totalAmount));

				group.set(AttributeKey.TOTAL_DEDUCTION.key(),
						Double.valueOf(totalDeduction));

				// Under MODE 2 the taxed amount stays 0.0, so TAXED_VARIANCE equals the total
				// deduction.
				if (group.get(AttributeKey.MODE.key()) != 2)
				{
					taxedAmount = aq.a(calcGroupRate(group) / 100.0, 4);
				}
				group.set(AttributeKey.TAXED_AMOUNT.key(),
						Double.valueOf(taxedAmount));

				// e.g. a total deduction of 0.8 and a total amount of 0.6 give an AMOUNT_VARIANCE
				// of 0.2.
				group.set(AttributeKey.AMOUNT_VARIANCE.key(),
						Double.valueOf(totalDeduction - totalAmount));

				group.set(AttributeKey.TAXED_VARIANCE.key(),
						Double.valueOf(totalDeduction - taxedAmount));
			}
		}
		finally
		{
			if (d.a(groupIterator, m.class))
			{
				m closeable = (m) groupIterator;
				closeable.i_();
			}
		}
	}

	// 从根组开始递归汇总。
	private void aggregateRoot()
	{
		QueryNode root = model.getRoot();

		calcGroupTotals(root);
	}

	// 清零后先累计本组明细与本组金额，再递归加总子组，按条目值修正合计，最后写入差额。
	private void calcGroupTotals(QueryNode group)
	{
		// Resetting first keeps a repeated calculate from adding onto the previous run; the
		// group's own items and figures are then added before any child.
		group.set(FieldKeys.VALUE_TOTAL.key(), 0.0);
		group.set(FieldKeys.RATE_TOTAL.key(), 0.0);
		group.set(FieldKeys.BASE_TOTAL.key(), 0.0);

		//calculate group details
		sumGroupDetails(group);

		//sum current group total
		sumGroupTotals(group);

		// Looked up once; it decides which child totals are carried up and whether the later
		// overrides apply.
		EntryBuilder taxItem = group.getEntries().findById(taxId);

		Iterator<QueryNode> childIterator = group.getChildren().iterator();
		try
		{
			while (childIterator.hasNext())
			{
				QueryNode sub = childIterator.next();
				//sub group
				calcGroupTotals(sub);
				// The child is fully computed, overrides and variances included, before its totals
				// are read. Its RATE_TOTAL is added only when taxItem has a range, its BASE_TOTAL
				// whenever taxItem exists, and its VALUE_TOTAL always.
				if (taxItem != null && taxItem.getRange() != null)
				{
					group.set(FieldKeys.RATE_TOTAL.key(),
							group.get(FieldKeys.RATE_TOTAL.key()) + sub.get(FieldKeys.RATE_TOTAL.key()));
				}
				if (taxItem != null)
				{
					group.set(FieldKeys.BASE_TOTAL.key(),
							group.get(FieldKeys.BASE_TOTAL.key()) + sub.get(FieldKeys.BASE_TOTAL.key()));
				}
				group.set(FieldKeys.VALUE_TOTAL.key(),
						group.get(FieldKeys.VALUE_TOTAL.key()) + sub.get(FieldKeys.VALUE_TOTAL.key()));
			}
		}
		finally
		{
			if (d.a(childIterator, m.class))
			{
				m closeable = (m) childIterator;
				closeable.i_();
			}
		}

		if (taxItem != null)
		{
			// When l.j holds for the entry decimal against d.cp(0, 9), rate and base totals, child
			// contributions included, are cleared unless KEEP_TOTALS is set.
			if (l.j(taxItem.getDecimal(), d.cp(Integer.valueOf(0), 9)))
			{
				if (!group.get(FieldKeys.KEEP_TOTALS.key()))
				{
					group.set(FieldKeys.RATE_TOTAL.key(), 0.0);
					group.set(FieldKeys.BASE_TOTAL.key(), 0.0);
				}
			}
		}

		if (taxItem != null)
		{
			// When l.i holds, a rate total below 1e-7 is replaced by the entry range rate from
			// calcLeadAmount divided by 100, e.g. 12.5 becomes 0.125 before aq.a.
			if (l.i(taxItem.getDecimal(), d.cp(Integer.valueOf(0), 9)))
			{
				if (group.get(FieldKeys.RATE_TOTAL.key()) < 1.0E-07)
				{
					group.set(FieldKeys.RATE_TOTAL.key(),
							aq.a(calcLeadAmount(group) / 100.0, 4));
				}
			}
		}

		// Variances come last so they reflect the final totals after child sums and overrides.
		group.set(FieldKeys.VALUE_VARIANCE.key(),
				group.get(FieldKeys.BASE_TOTAL.key()) - group.get(FieldKeys.VALUE_TOTAL.key()));

		group.set(FieldKeys.RATE_VARIANCE.key(),
				group.get(FieldKeys.BASE_TOTAL.key()) - group.get(FieldKeys.RATE_TOTAL.key()));
	}

	// 明细存在基础步骤，且期间与开始日期满足比较条件。
	private boolean hasPaymentBase(TextLayoutNode child)
	{
		return child.getBaseSteps() != null && J.q(period, child.getDate(FieldKeys2.START_DATE));
	}

	// 判定明细计数是否为正。
	private boolean hasPositiveCount(TextLayoutNode child)
	{
		return child.get(FieldKeys2.COUNT.key()) > 0;
	}

	// 存在条件且期间与条件首项日期满足比较时，按明细金额判定；无条件时为假。
	private boolean isEligibleFor(TextLayoutNode item, Series arg)
	{
		Condition condition = arg.getCondition();
		return condition != null ? !J.k(period, condition.getFirst().getDate()) && G.k(item.get(FieldKeys2.AMOUNT.key()).toSpan(), G.bhm) : false;
	}

	// 金额满足条件，且范围存在并非空。
	private boolean hasDeclaration(Series arg)
	{
		return G.i(arg.getAmount().toSpan(), G.bhm) && arg.getRange() != null && !arg.getRange().isEmpty();
	}

	// 范围存在，且期间与其首项日期满足比较条件。
	private boolean hasTaxRecord(TaxRange item)
	{
		return item != null && J.q(period, item.getFirst().getDate());
	}

	// 期间与开始日期满足比较条件，且组金额不小于 1e-7。
	private boolean isAllowed(QueryNode group)
	{
		return J.q(period, group.getDate(FieldKeys.START_DATE)) && group.get(FieldKeys.AMOUNT.key()) >= 1.0E-07;
	}

	// 条目存在，期间与其开始日期满足比较条件，且条目金额大于 1e-7。
	private boolean isPositiveRate(EntryBuilder block)
	{
		return block != null && J.q(period, block.getStartDate()) && block.getAmount() > 1.0E-07;
	}

	// 通过布局计算两个日期之间带方向的差值；任一日期为初始值、两者相同或无布局时为零。
	private BoxSize calcRange(J fromDate, J toDate, LayoutNode layout, byte precision)
	{
		BoxSize result;

		// Zero results when either date equals J.axxY, when both dates are equal per J.v, or when
		// there is no layout.
		if (!J.v(fromDate, J.axxY) && !J.v(toDate, J.axxY) && !J.v(fromDate, toDate) && layout != null)
		{
			J startDate = new J();
			J endDate = new J();
			int sign = 1;

			// When J.s holds for fromDate and toDate, between receives them in that order and the
			// factor is then passed through G.B; otherwise they are passed swapped with no such
			// step, so sign records which branch ran.
			if (J.s(fromDate, toDate))
			{
				fromDate.X(startDate);
				toDate.X(endDate);
				sign = -1;
			}
			else
			{
				toDate.X(startDate);
				fromDate.X(endDate);
			}

			G factor = layout.between(startDate.uI(), endDate.uI()).OuO();

			if (sign < 0)
			{
				G.B(factor).C(factor);
			}

			// Converted at the caller's precision; every caller passes the precision field.
			result = model.toAmount(factor.OuO(), precision);
		}
		else
		{
			result = model.createAmount(0.0, precision);
		}

		return result;
	}

	// 按剩余步骤累计数值；到达当前期间的那一步按时长与步骤系数折算计入后停止。
	private G calcRemainingFactor(TextLayoutNode item)
	{
		// With no remaining steps, or a count of 0, G.bhm itself is returned.
		if (item.getRemainingSteps() != null && item.getRemainingSteps().getCount() != 0)
		{
			G result = G.bhm.OuO();
			G startMonth = item.getLayout().between(item.getDate(FieldKeys2.START_DATE).uI(), period.uI()).OuO();
			G endMonth = G.bhm.OuO();

			// Steps are walked in list order. Each step that passes G.m against the
			// start-to-period span hands its amount and length on through C; the first step that
			// fails adds monthDiff times its factor, via d.f with 14, to result through g and ends
			// the loop.
			for (int i = 0; i < item.getRemainingSteps().getCount(); ++i)
			{
				Step payStep = (Step) item.getRemainingSteps().getList().get(i);

				if (!G.m(payStep.getLength(), startMonth))
				{
					// The offset from START_DATE uses endMonth, the length carried from the
					// previous step, and monthDiff measures from there to period.
					J nextMonth = item.getLayout().offset(item.getDate(FieldKeys2.START_DATE).uI(), endMonth.OuO()).uI();

					G monthDiff = item.getLayout().between(nextMonth.uI(), period.uI()).OuO();
					G dinc = new G(d.f(monthDiff.f() * payStep.getFactor(), 14));
					result.g(dinc).C(result);
					break;
				}
				payStep.getAmount().C(result);
				payStep.getLength().C(endMonth);
			}

			return result;
		}

		return G.bhm;
	}

	// 按组类型选择累计金额、特殊金额或零。
	private double calcGroupTaxBaseOrRate(TextLayoutNode item, Node2 group)
	{
		double total;
		// Without hasPaymentBase the value is 0.0 whatever the group type.
		if (hasPaymentBase(item))
		{
			int flag = group.get(AttributeKey.TYPE.key());
			// TYPE 1 accrues; TYPE 0 with a qualifying AMOUNT takes SPECIAL_AMOUNT; TYPE 2 goes
			// through calcSpecialAmount; TYPE 0 failing that test and every other type give 0.0.
			if (flag == 1)
			{
				total = calcAccrual(item, group);
			}
			else
			{
				if (isPeriodZero(item, flag))
				{
					total = d.r(item.getDecimal(FieldKeys2.SPECIAL_AMOUNT), 15);
				}
				else
				{
					if (flag == 2)
					{
						total = calcSpecialAmount(item);
					}
					else
					{
						total = 0.0;
					}
				}
			}
		}
		else
		{
			total = 0.0;
		}

		return total;
	}

	// 类型为 0 且明细金额满足条件。
	private boolean isPeriodZero(TextLayoutNode item, int flag)
	{
		return flag == 0 && G.i(item.get(FieldKeys2.AMOUNT.key()).toSpan(), G.bhm);
	}

	// 结束日期与期间、金额与基数都满足比较条件时返回特殊金额，否则为零。
	private double calcSpecialAmount(TextLayoutNode item)
	{
		double total = 0.0;
		if (J.k(item.getDate(FieldKeys2.END_DATE), period))
		{
			if (G.h(item.get(FieldKeys2.AMOUNT.key()).toSpan(), item.get(FieldKeys2.BASE.key()).toSpan()))
			{
				total = d.r(item.getDecimal(FieldKeys2.SPECIAL_AMOUNT), 15);
			}
		}

		return total;
	}

	// 按基础步骤累计数值；到达当前期间的那一步按时长与步骤系数折算计入后停止。
	private G calcBaseFactor(TextLayoutNode item)
	{
		// Same walk as calcRemainingFactor but over base steps, with the span measured once before
		// the loop and startMonth carrying the previous step's length.
		if (item.getBaseSteps() != null && item.getBaseSteps().getCount() != 0)
		{
			G baseFactor = item.getLayout().between(item.getDate(FieldKeys2.START_DATE).uI(), period.uI()).OuO();

			G result = G.bhm.OuO();
			G startMonth = G.bhm.OuO();

			for (int i = 0; i < item.getBaseSteps().getCount(); ++i)
			{
				Step payStep = (Step) item.getBaseSteps().getList().get(i);

				if (!G.m(payStep.getLength(), baseFactor))
				{
					J nextMonth = item.getLayout().offset(item.getDate(FieldKeys2.START_DATE).uI(), startMonth.OuO()).uI();

					G monthDiff = item.getLayout().between(nextMonth.uI(), period.uI()).OuO();
					G dinc = new G(d.f(monthDiff.f() * payStep.getFactor(), 14));
					result.g(dinc).C(result);
					break;
				}
				payStep.getAmount().C(result);
				payStep.getLength().C(startMonth);
			}

			return result;
		}

		return G.bhm;
	}

	// 存在匹配 taxId 的参数且满足条件时计算加权值，否则为零。
	private double calcSecondaryAmount(TextLayoutNode item)
	{
		if (item.getArgumentCount() == 0)
		{
			return 0.0;
		}

		double total;

		Argument arg = item.getArguments().findById(taxId);
		// The cast requires the argument found by id to be a Series at run time, otherwise a
		// ClassCastException is thrown.
		if (arg != null && isEligibleFor(item, (Series) arg))
		{
			total = calcWeightedValue(item, arg);
		}
		else
		{
			total = 0.0;
		}

		return total;
	}

	// 按系数在参数比例与基础系数占基数之比之间加权，保留四位小数。
	private double calcWeightedValue(TextLayoutNode item, Argument arg)
	{
		double pinc = arg.getFraction();

		// A non-positive fraction returns 0.0 before FACTOR and BASE are read.
		if (pinc <= 0.0)
		{
			return 0.0;
		}

		double factor = item.get(FieldKeys2.FACTOR.key());

		// e.g. fraction 0.2, FACTOR 0.5 and a base-factor-to-BASE ratio of 0.6 give 0.1 + 0.06 =
		// 0.16 before aq.a.
		double total = pinc * factor + pinc * (1.0 - factor) * (calcBaseFactor(item).j() / item.get(FieldKeys2.BASE.key()).toSpan().j());

		return aq.a(total, 4);
	}

	// 由范围首项比率除以 100 减去参数比例得到超出部分，记入明细后乘以折算比率；不满足条件时为零。
	private double calcPrimaryAmount(TextLayoutNode item)
	{
		if (item.getArgumentCount() == 0)
		{
			return 0.0;
		}

		Argument arg = item.getArguments().findById(taxId);
		if (arg == null)
		{
			return 0.0;
		}

		if (!hasDeclaration(arg))
		{
			return 0.0;
		}

		// Only the first bracket's rate is used; hasDeclaration has already checked that the range
		// is present and non-empty.
		double declRate = arg.getRange().getFirst().getRate();
		if (declRate <= 0.0)
		{
			return 0.0;
		}

		// The excess is stored on the item before it is tested, and addTaxAdjust later multiplies
		// it by calcDiscountRatio again; returns above this point leave the stored excess
		// unchanged. e.g. if aq.a yields 0.15 from a rate of 15 and the fraction is 0.1, the
		// excess is 0.05, and a ratio of 0.5 gives 0.025.
		item.setExcess(aq.a(declRate / 100.0, 4) - arg.getFraction());

		if (item.getExcess() <= 0.0)
		{
			return 0.0;
		}

		double total = item.getExcess() * calcDiscountRatio(item);

		return total;
	}

	// 基础系数与剩余系数之和除以基数，基数不为正时为零。
	private double calcDiscountRatio(TextLayoutNode item)
	{
		double total = 0.0;

		double base = item.get(FieldKeys2.BASE.key()).toSpan().j();
		// Testing base first keeps the division below away from a zero or negative BASE; e.g.
		// factors of 30 and 10 over a base of 80 give 0.5.
		if (base <= 0.0)
		{
			return 0.0;
		}

		double baseFactor = calcBaseFactor(item).j();
		double remainingFactor = calcRemainingFactor(item).j();
		total = (baseFactor + remainingFactor) / base;

		return total;
	}

	// 模式为 2、无参数或无匹配范围时为零，否则按参数的范围计算比率。
	private double calcTaxAmount(TextLayoutNode item)
	{
		double total = 0.0;

		// MODE 2 gives the item a zero PERCENT_RATE, just as updateGroupTotals leaves TAXED_AMOUNT
		// at zero for MODE 2 groups.
		if (item.getGroup().get(AttributeKey.MODE.key()) == 2)
		{
			return 0.0;
		}

		if (item.getArgumentCount() == 0)
		{
			return 0.0;
		}

		Argument arg = null;
		//find taxId declare
		Argument found = item.getArguments().findById(taxId);
		if (found != null)
		{
			arg = found;
		}

		if (arg == null)
		{
			return 0.0;
		}

		TaxRange taxRange = arg.getRange();
		if (taxRange == null)
		{
			return 0.0;
		}

		// The item's own layout is used here, while the Node2 overload of calcGroupRate uses the
		// group's LAYOUT attribute.
		total = calcRateFromBlocks(taxRange, item.getLayout());

		return total;
	}

	// 依次遍历范围内各档，取期间所在档的比率，并在前后两档之间按时长线性插值。
	private double calcRateFromBlocks(TaxRange rate, LayoutNode layout)
	{
		// Returns 0.0 when hasTaxRecord fails or there is no layout.
		if (hasTaxRecord(rate) && layout != null)
		{
			double currentRate = 0.0;
			double nextRate = 0.0;
			J rateSince = rate.getFirst().getDate().uI();
			J rateUntil = J.axxY.uI();

			Iterator<TaxBracket> iterator = rate.getList().getIterator();
			try
			{
				// Each bracket's date becomes rateUntil, and the loop stops at the first one for
				// which J.k holds with period. Otherwise the previous nextRate moves into
				// currentRate, the bracket's rate becomes nextRate and rateSince moves to that
				// date. nextRate starts at 0.0, so stopping at the first bracket leaves both rates
				// at 0.0.
				while (iterator.hasNext())
				{
					TaxBracket nextRateItem = iterator.next();

					nextRateItem.getDate().X(rateUntil);
					if (J.k(period, rateUntil))
					{
						break;
					}

					currentRate = nextRate;
					nextRate = nextRateItem.getRate();
					rateUntil.X(rateSince);
				}
			}
			finally
			{
				if (d.a(iterator, m.class))
				{
					m closeable = (m) iterator;
					closeable.i_();
				}
			}

			// Interpolation runs only when rateSince and rateUntil differ and period is not
			// rateUntil; e.g. rates 10 and 20 with spans of 3 out of 12 give 10 + 10 * 3 / 12 =
			// 12.5. A zero total span returns nextRate so there is no division by zero.
			if (!J.v(rateSince, rateUntil) && !J.v(period, rateUntil))
			{
				long firstSpan = layout.between(rateSince.uI(), period.uI()).f();
				long totalSpan = layout.between(rateSince.uI(), rateUntil.uI()).f();

				if (totalSpan == 0L)
				{
					return nextRate;
				}

				return currentRate + (nextRate - currentRate) * firstSpan / totalSpan;
			}

			return nextRate;
		}

		return 0.0;
	}

	// 按组中匹配 taxId 的系列范围计算比率，无系列或无范围时为零。
	private double calcGroupRate(Node2 group)
	{
		// One of two calcGroupRate overloads, chosen by the static argument type:
		// updateGroupTotals reaches this Node2 one and sumGroupTotals the QueryNode one.
		if (group.getSeries().size() == 0)
		{
			return 0.0;
		}

		TaxRange result = null;

		Series arg = group.getSeries().findById(taxId);

		if (arg != null)
		{
			result = arg.getRange();
		}

		if (result == null)
		{
			return 0.0;
		}
		else
		{
			return calcRateFromBlocks(result, group.get(AttributeKey.LAYOUT.key()));
		}
	}

	// 按组类型返回组金额、零或按比例计算的金额；不满足条件时为零。
	private double calcGroupSpecial(QueryNode group)
	{
		if (isAllowed(group))
		{
			// Checked in order: TYPE 0 with a positive PERCENT returns AMOUNT; TYPE 0 with PERCENT
			// of 0 or less matches neither test and falls to calcGroupAmount; TYPE 2 returns
			// AMOUNT only when J.k holds for END_DATE and PERCENT is exactly 100, and otherwise
			// 0.0.
			if (group.get(FieldKeys.TYPE.key()) == 0 && group.get(FieldKeys.PERCENT.key()) > 0)
			{
				return group.get(FieldKeys.AMOUNT.key());
			}

			else if (group.get(FieldKeys.TYPE.key()) == 2)
			{
				if (J.k(group.getDate(FieldKeys.END_DATE), period) && group.get(FieldKeys.PERCENT.key()) == 100)
				{
					return group.get(FieldKeys.AMOUNT.key());
				}
			}
			else
			{
				return calcGroupAmount(group);
			}
		}

		return 0.0;
	}

	// 视期间与“开始日期加时长”的比较结果，按百分比或平均系数计算组金额，保留四位小数。
	private double calcGroupAmount(QueryNode group)
	{
		double amount;
		// Chosen by J.r on period and START_DATE advanced by DURATION; e.g. RATE_PERCENT 40 on an
		// AMOUNT of 2500 gives 1000, while the other branch with an average factor of 0.3 gives
		// 750.
		if (J.r(period, group.getLayout().advance(group.getDate(FieldKeys.START_DATE).uI(), group.get(FieldKeys.DURATION.key()).copy())))
		{
			amount = group.get(FieldKeys.RATE_PERCENT.key()) * group.get(FieldKeys.AMOUNT.key()) / 100.0;
		}
		else
		{
			amount = calcAverageFactor(group) * group.get(FieldKeys.AMOUNT.key());
		}
		amount = aq.a(amount, 4);

		return amount;
	}

	// 按组类型计算条目金额计入本组的部分；无条目、日期不满足或条目金额过小时为零。
	private double calcGroupTaxBase(QueryNode group)
	{
		double amount = 0.0;

		EntryBuilder block = group.getEntries().findById(taxId);
		if (block != null && !J.k(period, group.getDate(FieldKeys.START_DATE)))
		{
			// An entry amount below 1e-7 returns 0.0 before the type is looked at; TYPE 2 with
			// END_DATE failing J.k falls through to aq.a of 0.0.
			if (block.getAmount() < 1.0E-07)
			{
				return amount;
			}

			if (group.get(FieldKeys.TYPE.key()) == 0)
			{
				return block.getAmount();
			}

			else if (group.get(FieldKeys.TYPE.key()) == 2)
			{
				if (J.k(group.getDate(FieldKeys.END_DATE), period))
				{
					return block.getAmount();
				}
			}
			else
			{
				// Same split as calcGroupAmount, applied to the entry amount instead of the group
				// AMOUNT.
				if (J.r(period, group.getLayout().advance(group.getDate(FieldKeys.START_DATE).uI(), group.get(FieldKeys.DURATION.key()).copy())))
				{
					amount = group.get(FieldKeys.RATE_PERCENT.key()) * block.getAmount() / 100.0;
				}
				else
				{
					amount = calcAverageFactor(group) * block.getAmount();
				}
			}
			amount = aq.a(amount, 4);
		}

		return amount;
	}

	// 条目有效时按组类型返回条目金额、零或分段金额。
	private double calcGroupRate(QueryNode group)
	{
		EntryBuilder block = group.getEntries().findById(taxId);

		if (block == null)
		{
			return 0.0;
		}

		// isPositiveRate repeats the null check and adds the start-date and amount tests.
		if (!isPositiveRate(block))
		{
			return 0.0;
		}

		if (group.get(FieldKeys.TYPE.key()) == 0)
		{
			return block.getAmount();
		}
		else if (group.get(FieldKeys.TYPE.key()) == 2)
		{
			if (J.k(block.getEndDate(), period))
			{
				return block.getAmount();
			}
			return 0.0;
		}
		else
		{
			return calcSegmentAmount(group, block);
		}
	}

	// 条目金额按开始到结束的步数均分，再乘以开始到当前期间的步数，不超过条目金额。
	private double calcSegmentAmount(QueryNode group, EntryBuilder taxItem)
	{
		double segmentAmount;

		J startMonth = taxItem.getStartDate().uI();
		LayoutNode upLayout = group.getLayout();

		int upDiff = 0;
		// The first loop counts calls to next until J.s no longer holds against the end date; the
		// second counts up to period from the entry start. e.g. 12 and 5 steps on an amount of
		// 1200 give 100 per step and 500 in all, capped at 1200; zero steps in the first loop give
		// 0 rather than a division.
		while (J.s(startMonth, taxItem.getEndDate()))
		{
			upLayout.next(startMonth.uI()).X(startMonth);
			++upDiff;
		}

		segmentAmount = (upDiff == 0) ? 0 : taxItem.getAmount() / upDiff;

		// startMonth is reset from the entry start before counting again, since after the first
		// loop it holds the advanced value.
		taxItem.getStartDate().X(startMonth);
		upDiff = 0;
		while (J.s(startMonth, period))
		{
			upLayout.next(startMonth.uI()).X(startMonth);
			++upDiff;
		}

		segmentAmount *= upDiff;

		segmentAmount = (segmentAmount > taxItem.getAmount()) ? taxItem.getAmount() : segmentAmount;
		segmentAmount = aq.a(segmentAmount, 4);
		return segmentAmount;
	}

	// 按组中匹配 taxId 的条目范围计算比率，无条目或无范围时为零。
	private double calcLeadAmount(QueryNode group)
	{
		// Called only from calcGroupTotals, to fill in a rate total below 1e-7.
		if (group.getEntries().size() == 0)
		{
			return 0.0;
		}

		TaxRange result = null;
		EntryBuilder taxItem = group.getEntries().findById(taxId);
		if (taxItem != null)
		{
			result = taxItem.getRange();
		}

		if (result == null)
		{
			return 0.0;
		}
		else
		{
			return calcRateFromBlocks(result, group.getLayout());
		}
	}

	// 组内各明细基础系数之和除以组基数，保留四位小数。
	private double calcAverageFactor(QueryNode group)
	{
		double factor = 0;

		G oriBase = G.bhm.OuO();

		Iterator<TextLayoutNode> itemIterator = group.getItems().iterator();
		try
		{
			while (itemIterator.hasNext())
			{
				TextLayoutNode node = itemIterator.next();
				// Each item's calcBaseFactor result is combined into oriBase through G.c and C.
				G.c(oriBase, calcBaseFactor(node)).C(oriBase);
			}
		}
		finally
		{
			if (d.a(itemIterator, m.class))
			{
				m closeable = (m) itemIterator;
				closeable.i_();
			}
		}

		// Division happens only when G.i holds for both the summed factor and the group BASE span
		// against G.bhm, otherwise the factor stays 0; e.g. a summed j() of 60 over a base of 200
		// gives 0.3.
		if (G.i(oriBase, G.bhm) && G.i(group.get(FieldKeys.BASE.key()).toSpan(), G.bhm))
		{
			factor = oriBase.j() / group.get(FieldKeys.BASE.key()).toSpan().j();
		}

		factor = aq.a(factor, 4);

		return factor;
	}

	// 按匹配 taxId 的参数计算开始与结束日期的变化量并写入明细。
	private void applyDirectTax(TextLayoutNode node, int taxId)
	{
		// Falls back to the model layout when the item has none, and calcRange returns zero if
		// both are missing. The taxId parameter hides the field; the only caller passes the field.
		LayoutNode upLayout = node.getLayout();
		if (upLayout == null)
		{
			upLayout = model.get(AttrKey.LAYOUT.key());
		}

		boolean hasIncrease = false;
		boolean hasDecrease = false;
		BoxSize changeRate = zero.copy();
		BoxSize changeTax = zero.copy();
		//only the first matching argument is used
		for (int i = 0; i < node.getArgumentCount(); ++i)
		{
			Argument arg = node.getArguments().getAt(i);
			if (arg.getId() != taxId)
			{
				continue;
			}

			// START_CHANGE measures from the item START_DATE to the start override, END_CHANGE
			// from END_DATE to the end override; an override for which OuX fails leaves that
			// change at zero.
			if (arg.getStartOverride().OuX())
			{
				calcRange(
						node.getDate(FieldKeys2.START_DATE).uI(), ((J) arg.getStartOverride().OuW()).uI(), upLayout, precision).copyTo(changeRate);
				hasIncrease = true;
			}
			if (arg.getEndOverride().OuX())
			{
				calcRange(
						node.getDate(FieldKeys2.END_DATE).uI(), ((J) arg.getEndOverride().OuW()).uI(), upLayout, precision).copyTo(changeTax);
				hasDecrease = true;
			}
			break;
		}

		// Both fields are written on every run, so an item with no matching argument is set back
		// to zero.
		node.set(FieldKeys2.START_CHANGE.key(), (hasIncrease ? changeRate : zero).copy());
		node.set(FieldKeys2.END_CHANGE.key(), (hasDecrease ? changeTax : zero).copy());
	}

	// 按匹配 taxId 的条目计算组的起止变化量并写入，再递归处理子组。
	private void applyGroupTax(QueryNode group, int taxId)
	{
		// Groups without entries still get both change fields set to zero copies, and children are
		// visited in every case.
		if (group.getEntries().size() > 0)
		{
			boolean found = false;
			BoxSize changeRate = zero.copy();
			BoxSize changeTax = zero.copy();
			LayoutNode upLayout = group.getLayout();
			// The !found test stops after the first matching entry, as the break does for items.
			for (int i = 0; i < group.getEntries().size() && !found; ++i)
			{
				EntryBuilder taxItem = group.getEntries().getAt(i);
				if (taxItem.getId() != taxId)
				{
					continue;
				}

				// FROM_CHANGE measures from FROM_DATE to the entry start and TO_CHANGE from
				// TO_DATE to the entry end, both with the group's own layout and no model
				// fallback.
				calcRange(
						group.getDate(FieldKeys.FROM_DATE).uI(), taxItem.getStartDate().uI(), upLayout, precision).copyTo(changeRate);
				calcRange(
						group.getDate(FieldKeys.TO_DATE).uI(), taxItem.getEndDate().uI(), upLayout, precision).copyTo(changeTax);
				found = true;
			}

			group.set(FieldKeys.FROM_CHANGE.key(), (found ? changeRate : zero).copy());
			group.set(FieldKeys.TO_CHANGE.key(), (found ? changeTax : zero).copy());
		}
		else
		{
			group.set(FieldKeys.FROM_CHANGE.key(), zero.copy());
			group.set(FieldKeys.TO_CHANGE.key(), zero.copy());
		}

		Iterator<QueryNode> childIterator = group.getChildren().iterator();
		try
		{
			while (childIterator.hasNext())
			{
				QueryNode node = childIterator.next();
				applyGroupTax(node, taxId);
			}
		}
		finally
		{
			if (d.a(childIterator, m.class))
			{
				m closeable = (m) childIterator;
				closeable.i_();
			}
		}
	}

	// 先处理所有明细，再从根组开始处理各组。
	private void applyAllTax()
	{
		// Items are reached by index through getItems().getAt, and every item is handled before
		// the root group.
		for (int i = 0; i < model.getItems().size(); ++i)
		{
			TextLayoutNode node = model.getItems().getAt(i);
			applyDirectTax(node, taxId);
		}

		applyGroupTax(model.getRoot(), taxId);
	}

	// 累计组内各明细的比率与金额，并按组类型累计基数。
	private void sumGroupDetails(QueryNode group)
	{
		EntryBuilder taxItem = group.getEntries().findById(taxId);

		Iterator<TextLayoutNode> itemIterator = group.getItems().iterator();
		try
		{
			while (itemIterator.hasNext())
			{
				TextLayoutNode node = itemIterator.next();
				// This check is required because dispatchByType calls node.getGroup().get.
				if (node.getGroup() == null)
				{
					continue;
				}
				if (taxItem != null)
				{
					// PERCENT_RATE is added to RATE_TOTAL only when taxItem exists and l.k holds
					// for its decimal against l.axxG.
					if (l.k(taxItem.getDecimal(),
							l.axxG))
					{
						group.set(FieldKeys.RATE_TOTAL.key(),
								group.get(FieldKeys.RATE_TOTAL.key()) + node.get(FieldKeys2.PERCENT_RATE.key()));
					}
				}
				// ITEM_VALUE counts toward VALUE_TOTAL only for items with a positive COUNT,
				// whether or not taxItem exists.
				if (node.get(FieldKeys2.COUNT.key()) > 0)
				{
					group.set(FieldKeys.VALUE_TOTAL.key(),
							group.get(FieldKeys.VALUE_TOTAL.key()) + node.get(FieldKeys2.ITEM_VALUE.key()));
				}
				dispatchByType(group, taxItem, node);
			}
		}
		finally
		{
			if (d.a(itemIterator, m.class))
			{
				m closeable = (m) itemIterator;
				closeable.i_();
			}
		}
	}

	// 存在条目且百分比为 100 时，将明细比率计入基数合计。
	private void addIfFlagged(QueryNode group, EntryBuilder taxItem, TextLayoutNode node)
	{
		if (taxItem != null)
		{
			// RATE_PERCENT must be exactly 100; any other value adds nothing.
			if (group.get(FieldKeys.RATE_PERCENT.key()) == 100)
			{
				group.set(FieldKeys.BASE_TOTAL.key(),
						group.get(FieldKeys.BASE_TOTAL.key()) + node.get(FieldKeys2.PERCENT_RATE.key()));
			}
		}
	}

	// 条目开始日期与期间满足比较条件且百分比为正时，将明细比率计入基数合计。
	private void addIfEnabled(QueryNode group, EntryBuilder taxItem, TextLayoutNode node)
	{
		if (taxItem != null && J.k(taxItem.getStartDate(), period))
		{
			if (group.get(FieldKeys.RATE_PERCENT.key()) > 0)
			{
				group.set(FieldKeys.BASE_TOTAL.key(),
						group.get(FieldKeys.BASE_TOTAL.key()) + node.get(FieldKeys2.PERCENT_RATE.key()));
			}
		}
	}

	// 按明细所属组的类型分派累计方式。
	private void dispatchByType(QueryNode group, EntryBuilder taxItem, TextLayoutNode node)
	{
		// Dispatch uses the TYPE of the item's own group, not the FieldKeys.TYPE of the QueryNode
		// being summed.
		switch (node.getGroup().get(AttributeKey.TYPE.key()))
		{
			case 0:
				addIfEnabled(group, taxItem, node);
				return;
			case 2:
			{
				addIfFlagged(group, taxItem, node);
				return;
			}
			default:
			{
				addTaxAdjust(group, taxItem, node);
				return;
			}
		}
	}

	// 条目范围非空且有匹配参数时，按超出部分与折算比率累计基数；百分比为正时再累计调整金额。
	private void addTaxAdjust(QueryNode group, EntryBuilder taxItem, TextLayoutNode node)
	{
		if (taxItem == null)
		{
			return;
		}

		if (taxItem.getRange() == null)
		{
			return;
		}

		if (taxItem.getRange().isEmpty())
		{
			return;
		}

		Argument arg = node.getArguments().findById(taxId);
		if (arg != null)
		{
			// Reads the excess stored by calcPrimaryAmount during updateItemTotals and recomputes
			// calcDiscountRatio for the item.
			double rate = node.getExcess() * calcDiscountRatio(node);
			group.set(FieldKeys.BASE_TOTAL.key(),
					group.get(FieldKeys.BASE_TOTAL.key()) + aq.a(rate, 4));

			// If A.c holds, the whole running BASE_TOTAL, not only this addition, is reset to 0.0.
			if (A.c(group.get(FieldKeys.BASE_TOTAL.key())))
			{
				group.set(FieldKeys.BASE_TOTAL.key(), 0.0);
			}

			if (group.get(FieldKeys.RATE_PERCENT.key()) > 0)
			{
				double oriRate;
				// A fraction under 1e-7 is replaced by the group adjust amount times FACTOR. e.g.
				// a fraction of 0.2 with USE_RATE_PERCENT set and RATE_PERCENT 50 adds 0.1; with
				// the flag clear it adds 0.2.
				if (arg.getFraction() < 1.0E-07)
				{
					oriRate = d.r(node.getGroup().getDecimal(AttributeKey.ADJUST_AMOUNT), 15) * node.get(FieldKeys2.FACTOR.key());
				}
				else
				{
					oriRate = arg.getFraction();
				}
				oriRate = aq.a(oriRate, 4);

				double deduct;
				if (group.get(FieldKeys.USE_RATE_PERCENT.key()).getValue())
				{
					deduct = oriRate * group.get(FieldKeys.RATE_PERCENT.key()) / 100.0;
					deduct = aq.a(deduct, 4);
				}
				else
				{
					deduct = aq.a(oriRate, 4);
				}

				group.set(FieldKeys.BASE_TOTAL.key(), group.get(FieldKeys.BASE_TOTAL.key()) + deduct);
			}
		}
	}

	// 将组自身的比率、基数与特殊金额计入对应合计。
	private void sumGroupTotals(QueryNode group)
	{
		// Runs after sumGroupDetails, so each total already holds the item contributions and the
		// group's own figures are added on top.
		group.set(FieldKeys.RATE_TOTAL.key(),
				group.get(FieldKeys.RATE_TOTAL.key()) + calcGroupRate(group));

		group.set(FieldKeys.BASE_TOTAL.key(),
				group.get(FieldKeys.BASE_TOTAL.key()) + calcGroupTaxBase(group));

		group.set(FieldKeys.VALUE_TOTAL.key(),
				group.get(FieldKeys.VALUE_TOTAL.key()) + calcGroupSpecial(group));
	}

	@Override
	public void initialize(Object source)
	{
		// A source that is not a Context fails with ClassCastException before any field is
		// touched.
		Context sourceModel = (Context) source;
		setModel(sourceModel);
	}
}
