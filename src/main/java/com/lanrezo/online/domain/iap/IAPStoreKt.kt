package com.lanrezo.online.domain.iap
