package com.lanrezo.online.repository.database.loyalty

//This is for database to get data for loyalty module.

data class DailyCount(
    val date: String,
    val count: Int
)
