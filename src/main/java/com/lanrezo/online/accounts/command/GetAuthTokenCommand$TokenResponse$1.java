package com.lanrezo.online.accounts.command;
