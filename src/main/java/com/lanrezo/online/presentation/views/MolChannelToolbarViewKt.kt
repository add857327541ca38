package com.lanrezo.online.presentation.views
