/*
 * Builds a strip of calendar days counted from the first app launch, and passes card and
 * free-image requests straight to their repositories. initFirstTime records or reads the launch
 * time, and the cached first-day and today midnight calendars are built from it. loadRecentDays
 * must run before getMoreDays: it sets dayOffset, the day index from the first day where the shown
 * range starts, and each getMoreDays call moves it back by one page until it reaches zero. Day
 * lists are built on a GlobalScope coroutine and handed to the main thread through a new LiveData
 * each call.
 */
package app.one.sentence.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.repository.CardModelRepository
import app.repository.FreeImageRepository
import app.util.PreferenceUtil
import app.util.currentLocale
import com.sollator.app.one.sentence.database.AppDatabase
import com.sollator.app.one.sentence.model.CardModel
import com.sollator.app.one.sentence.model.DayModel
import com.sollator.app.one.sentence.model.FreeImageModel
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SentenceViewModel(application: Application) : AndroidViewModel(application) {

    //Repository 数据拉取
    private val cardRepository: CardModelRepository by lazy {
        CardModelRepository(AppDatabase.getInstance(application).cardDao())
    }
    private val freeImageRepository: FreeImageRepository = FreeImageRepository()

    /**
     * Both calendars are computed once and then reused, so today stays fixed for the lifetime of
     * this view model.
     */
    private var firstTimeCalendar: Calendar? = null
    private var firstTimeMillis: Long = -1
    private var todayCalendar: Calendar? = null
    private var dayOffset: Int = 0 //日历开始时的偏移


    /**
     * 初始化时间
     */
    fun initFirstTime() {
        // -1 marks that no launch time is stored yet; until this method runs, firstTimeMillis is
        // also -1 and getFirstTimeCalendar would build its calendar from that value.
        if (PreferenceUtil.get("first_time", -1L) == -1L) {
            val m = System.currentTimeMillis()
            PreferenceUtil.put("first_time", m)
            firstTimeMillis = m
        } else
            firstTimeMillis = PreferenceUtil.get("first_time", System.currentTimeMillis()) as Long
    }

    //获得第一次打开App的日期
    fun getFirstTimeCalendar(context: Context): Calendar {
        if (firstTimeCalendar == null)
            firstTimeCalendar = createMidnightCalendar(firstTimeMillis, context)
        return firstTimeCalendar!!
    }
    //从firstTime 到 now 多少天
    fun getDaysSinceFirstTime(context: Context): Int {
        // Both sides are midnights, so the gap is counted in whole days; TimeUnit drops any
        // remainder.
        val delta = abs(getFirstTimeCalendar(context).timeInMillis - getTodayCalendar(context).timeInMillis)
        return TimeUnit.MILLISECONDS.toDays(delta).toInt()
    }


    //获得卡片
    fun getCard(dateTime: String): CardModel? {
        return cardRepository.getCard(dateTime)
    }
    //将数据插入到数据库
    fun insertCard(card: CardModel) {
        cardRepository.insertCard(card)
    }
    //更新到数据库
    fun updateCard(card: CardModel) {
        cardRepository.updateCard(card)
    }


    //获得今天的日历
    internal fun getTodayCalendar(context: Context): Calendar {
        if (todayCalendar == null)
            todayCalendar = createMidnightCalendar(System.currentTimeMillis(), context)
        return todayCalendar!!
    }


    //获得图片
    fun getFreeImage(): LiveData<FreeImageModel> {
        return freeImageRepository.fetchFreeImage()
    }
    fun likeFreeImage(id: String?) {
        id?.let { freeImageRepository.likeImage(it) }
    }


    //加载今天前后的日历
    fun loadRecentDays(context: Context): MutableLiveData<List<DayModel>> {
        val days = MutableLiveData<List<DayModel>>()
        val dayList = listOf<DayModel>().toMutableList()
        GlobalScope.launch {
            val daysSinceFirstTime  = getDaysSinceFirstTime(context)
            // Simplifies to d - 12 - d % 3. For d = 20 it gives 6, so 18 days from day 6 to day 23
            // are shown with today at index 14. For d = 5 it gives -9, which buildDays clamps.
            dayOffset = daysSinceFirstTime + 1 - 12 - daysSinceFirstTime % 3 - 1
            dayList.addAll(buildDays(context, 18))
            withContext(Dispatchers.Main)
            {  days.value = dayList }
        }
        return days
    }

    //加载更多日历
    fun getMoreDays(context: Context, dayCount: Int = 12): MutableLiveData<List<DayModel>> {
        val daysData = MutableLiveData<List<DayModel>>()
        val dayList = listOf<DayModel>().toMutableList()
        //第一天
        if (dayOffset <= 0) {
            daysData.value = dayList
            return daysData
        }
        GlobalScope.launch {
            // The new page ends just before the previous start; an offset of 6 becomes -6, and
            // buildDays then yields days 0 to 5.
            dayOffset -= dayCount
            dayList.addAll(buildDays(context, dayCount))
            withContext(Dispatchers.Main)
            {  daysData.value = dayList }
        }
        return daysData
    }


    private fun buildDays(context: Context, days: Int): ArrayList<DayModel> {
        val today = getTodayCalendar(context)
        val daysSinceFirstTime = getDaysSinceFirstTime(context)
        val todayCalendar = createMidnightCalendar(System.currentTimeMillis(), context)

        // A negative offset means the page would start before the first day, so it is shortened by
        // that amount and begins at day 0; for example, 18 days at -9 gives 9 days.
        val dayCount = if (dayOffset <= 0) {
            val count = days + dayOffset
            dayOffset = 0
            count
        } else {
            days
        }

        // Moves the cursor from today back to the first day plus dayOffset.
        todayCalendar.add(Calendar.DAY_OF_MONTH, -(daysSinceFirstTime - dayOffset))
        val dayList = ArrayList<DayModel>()
        repeat(dayCount) {
            val c = todayCalendar.clone() as Calendar
            // Each entry gets a clone because the cursor keeps advancing; isToday uses Calendar
            // equality with the cached today, and future is true for later days.
            val isToday = todayCalendar == today
            val future = todayCalendar.after(today)
            dayList.add(
                DayModel(c, isToday, future, null)
            )
            todayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dayList
    }

    /**
     * Truncates the instant to midnight in a calendar for the locale from currentLocale, so
     * differences between two results come out in days.
     */
    private fun createMidnightCalendar(l: Long, context: Context): Calendar {
        val instance: Calendar = Calendar.getInstance(context.currentLocale())
        instance.timeInMillis = l
        instance.set(Calendar.HOUR_OF_DAY, 0)
        instance.set(Calendar.MINUTE, 0)
        instance.set(Calendar.SECOND, 0)
        instance.set(Calendar.MILLISECOND, 0)
        return instance
    }
}
