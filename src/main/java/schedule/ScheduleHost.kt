package schedule

/** The screen that shows the schedule pages. */
interface ScheduleHost
